package com.pelvolin.haohuo;

/**
 * Base view interface. */
public interface IBaseView<T> {

    /**
     * Sets the presenter for the view
     * @param presenter
     */
    void setPresenter(T presenter);
}
