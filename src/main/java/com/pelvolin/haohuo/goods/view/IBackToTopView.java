package com.pelvolin.haohuo.goods.view;

public interface  IBackToTopView {
     public static final int STATE_DYNAMIC1 = 0;  // 浏览数／今日上新品数
     public static final int STATE_DYNAMIC2 = 1; //  浏览数／列表总数
     public static final int STATE_STAIC = 2;  // 回到页首


     /**
      * 设置视图状态
      * @param state STATE_DYNAMIC1 = 0; "浏览数／今日上新品数" STATE_DYNAMIC2 = 1;  "浏览数／列表总数" STATE_STAIC = 2; "回到页首"
      */
     public void setViewState(int state);

     /**
      * 设置显示数据
      * @param browseCount 浏览数
      * @param newCount 今日上新品数
      */
     public void setViewDataType1(String browseCount, String newCount);

     /**
      * Sets the browse count and list total shown in STATE_DYNAMIC2.
      */
     public void setViewDataType2(String browseCount, String listCount);


     /**
      * Fades the view in. dismissView fades it out and leaves it GONE.
      */
     public void showView();

     public void dismissView();

}
