package com.pelvolin.haohuo;

/** 
 * Base presenter interface.
 * */
public interface IBasePresenter {

    /**
     * Starts the presenter.
     */
    void start();


    /**
     * Releases the presenter's resources. */
    void destroy();
}
