/*
 * Stretches a header image when the user pulls down on a scroll view that is already at its top,
 * then springs it back. onInterceptTouchEvent takes the gesture once the scroll view sits at
 * scroll 0 and the finger moves down. onTouchEvent then enlarges the first child's layout size by
 * a damped factor and shifts the third child down by the added height. On ACTION_UP or
 * ACTION_CANCEL the tracking fields are reset and ScalingRunnalable eases the header back to its
 * base size over 150 ms, reposting itself each frame; a new DOWN or first MOVE aborts that
 * animation.
 */
package com.pelvolin.haohuo.account.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.nineoldandroids.view.ViewHelper;

public class OverLayout extends RelativeLayout {
  /**
   * Quintic ease-out: with f = t - 1, f^5 + 1 gives 0 at t = 0 and 1 at t = 1, fast early and slow
   * at the end; e.g. t = 0.5 gives 1 - 0.03125 = 0.96875.
   */
  private static final Interpolator sInterpolator = new Interpolator() {
    public float getInterpolation(float paramAnonymousFloat) {
      float f = paramAnonymousFloat - 1.0F;
      return f * f * f * f * f + 1.0F;
    }
  };
  
  private ScrollView view;
  private ImageView mHeaderImage;
  private int mHeaderHeight;
  private int mHeaderWidth;
  private ScalingRunnalable mScalingRunnalable;
  /**
   * Id of the finger whose Y drives the scaling; -1 when no gesture is being tracked.
   */
  int mActivePointerId = INVALID_POINTER_ID;
  private static final int INVALID_POINTER_ID = -1;
	/**
	 * -1 marks these as unset; reset() restores that after each gesture, and the move handler
	 * refills mLastMotionY when it sees -1. mMaxScale caps the header scale and mLastScale is the
	 * current header size over its base size.
	 */
	float mLastMotionY = -1;
	float mLastScale = -1;
	float mMaxScale = -1;
	private int mScreenHeight;
	
	
	/**
	 * Y at the start of the gesture, compared in onInterceptTouchEvent to detect a downward pull;
	 * deleteY is how far the header has grown and how far the scroll view is shifted.
	 */
	private float downY;
	private float deleteY;

	public OverLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public OverLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OverLayout(Context context) {
    super(context);
  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    
    // Relies on child order: index 0 is the header image and index 2 the scroll view. Sizes read
    // here come before layout and may be 0, so the touch handlers re-read them when they are still
    // 0.
    view= (ScrollView) getChildAt(2);
    mHeaderImage = (ImageView) getChildAt(0);
    mHeaderHeight = mHeaderImage.getHeight();
    mHeaderWidth = mHeaderImage.getWidth();
    mScreenHeight = DeviceInfoUtil.getHeight(getContext());
    mScalingRunnalable = new ScalingRunnalable();
    
  }

  /**
   * 将MotionEvent的事件传递给子View处理
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

 //ScrollView处于顶部且向下拉时拦截事件，由本View处理头图缩放
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
  boolean inttrans = false;
  switch (ev.getAction()) {
  case MotionEvent.ACTION_DOWN:
     downY = ev.getY();
     break;
  case MotionEvent.ACTION_MOVE:
     float nowY = ev.getY();
     // Any downward movement from the DOWN point counts, with no touch-slop threshold, as long as
     // the scroll view shows its top.
     if (view.getScrollY() == 0 && nowY - downY > 0) {
        inttrans = true;
     }
  }
  return inttrans ? inttrans : super.onInterceptTouchEvent(ev);
  }

    /**
     * True between gestures. When the DOWN went to a child and the gesture is intercepted later,
     * onTouchEvent first sees a MOVE, so the first MOVE with this flag set does the setup
     * ACTION_DOWN would.
     */
    boolean noDown = true;
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
      int action = ev.getAction() & MotionEvent.ACTION_MASK;
      boolean flag =  true;
      switch (action) {
      case  MotionEvent.ACTION_DOWN:
      //event.getY()获取的相对于View的Y轴坐标，而event.getRawY()是相对于屏幕的原Y轴坐标
    	  downY = ev.getY();
          if (!this.mScalingRunnalable.mIsFinished) {
              this.mScalingRunnalable.abortAnimation();
            }
    	  mLastMotionY = ev.getY();
    	  // 第一个手指按下时，获取pointerId,用来判断多指之间的滑动
          mActivePointerId = ev.getPointerId(0);
          Log.d("mmm","ACTION_DOWN mActivePointerId == " + mActivePointerId);
          if (mHeaderHeight == 0) {
              mHeaderHeight = mHeaderImage.getHeight();
              mHeaderWidth = mHeaderImage.getWidth();
          }
          // Scale is measured as header bottom over base height, so a header already stretched to
          // 1.3 resumes from 1.3 instead of 1; the ceiling keeps the header no taller than the
          // screen.
          mMaxScale = (float) mScreenHeight / mHeaderHeight;
          mLastScale = (float) mHeaderImage.getBottom() / mHeaderHeight;
        noDown = false;
    	  break;
      case MotionEvent.ACTION_UP:
    	Log.d("mmm","ACTION_UP mLastMotionY == " + mLastMotionY);  
        noDown = true;
          // Clears tracking state, then animates from the header's current bottom back to scale 1.
          reset();
          endScraling();
    	  break;
      case MotionEvent.ACTION_POINTER_DOWN:
          Log.d("mmm","ACTION_POINTER_DOWN mLastMotionY == " + mLastMotionY);
        onSecondaryPointerUp(ev);
          // Re-reads the last Y from the active pointer so the next move is measured from where
          // that finger is now.
          mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
          break;
      case MotionEvent.ACTION_POINTER_UP:
          onSecondaryPointerUp(ev);
          break;
      case MotionEvent.ACTION_CANCEL:
          Log.d("mmm","ACTION_CANCEL mLastMotionY == " + mLastMotionY);
  		int pointerId = ev.getActionIndex();
  		mLastMotionY = ev.getY(pointerId);
  		mActivePointerId = ev.getPointerId(pointerId);
          reset();
           endScraling();
          noDown = true;
       break;
      case MotionEvent.ACTION_MOVE:

      if (noDown) {
          noDown = false;
          if (!this.mScalingRunnalable.mIsFinished) {
          this.mScalingRunnalable.abortAnimation();
        }
          mActivePointerId = ev.getPointerId(0);
          Log.d("mmm","ACTION_MOVE mActivePointerId == " + mActivePointerId);
          if (mHeaderHeight == 0) {
              mHeaderHeight = mHeaderImage.getHeight();
              mHeaderWidth = mHeaderImage.getWidth();
          }
          mLastMotionY = ev.getY();
          mMaxScale = (float) mScreenHeight / mHeaderHeight;
        mLastScale = (float) mHeaderImage.getBottom() / mHeaderHeight;

      }

      final int pointerIndex = ev.findPointerIndex(mActivePointerId);
      // The tracked pointer is not in this event, so the move falls through to the default
      // handling at the end.
      if (pointerIndex == -1) {
        break;
      }
    
      Log.d("mmm","mLastMotionY == " + mLastMotionY);
      if (mLastMotionY == -1) {
          mLastMotionY = ev.getY(pointerIndex);
      }
      // Only scales while the header is at least its base height; otherwise the move just updates
      // the last Y and goes to RelativeLayout's default handling.
      if (mHeaderImage.getBottom() >= mHeaderHeight) {
        ViewGroup.LayoutParams localLayoutParams = mHeaderImage.getLayoutParams();
        
        // Moves only half way from the last scale toward the finger's target, which damps the
        // pull. E.g. header 400, bottom 400, scale 1.0, finger down 80: target (80+400)/400 = 1.2,
        // so scale = 1.1.
        float scale = mLastScale +  (((ev.getY(pointerIndex) - mLastMotionY + mHeaderImage.getBottom()) / mHeaderHeight - mLastScale) / 2.0F);
        // Pulling back up while at base size: the header is pinned to its base height and the move
        // is handed to the default handling instead of scaling.
        if ((mLastScale <= 1.0D) && (scale < mLastScale)) {
          localLayoutParams.height = mHeaderHeight;
          mHeaderImage.setLayoutParams(localLayoutParams);
          return super.onTouchEvent(ev);
        }
        // Clamped to [1, mMaxScale]; e.g. screen 1920 and header 400 give a ceiling of 4.8. Width
        // scales by the same factor, keeping the aspect ratio.
        mLastScale = Math.min(Math.max(scale, 1.0F), mMaxScale);
        localLayoutParams.height = ((int) (mHeaderHeight * mLastScale));
        localLayoutParams.width = ((int) (mHeaderWidth * mLastScale));
        
        if(localLayoutParams.height<mScreenHeight){
            mHeaderImage.setLayoutParams(localLayoutParams);
        }
        
        if (mLastMotionY != ev.getY(pointerIndex)) {
            mLastMotionY = ev.getY(pointerIndex);
        }
        // The scroll view moves by the header's extra height so its content stays just below the
        // stretched image; e.g. height 440 over base 400 moves it down 40 px. Returning true
        // consumes the move.
        deleteY = localLayoutParams.height - mHeaderHeight;
        ViewHelper.setTranslationY(view, deleteY);
        return flag;
      }else{
    	  if (mLastMotionY != ev.getY(pointerIndex)) {
              mLastMotionY = ev.getY(pointerIndex);
          }        
      }
      }
      flag = super.onTouchEvent(ev);
      return flag;
  }

  private void onSecondaryPointerUp(MotionEvent ev) {
    // Index of the pointer this action refers to. When that pointer is the active one, tracking
    // moves to another remaining pointer.
    int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    int pointerId = ev.getPointerId(pointerIndex);
    if(pointerId == mActivePointerId){
      // Falls back to whichever of the first two pointers is not leaving; e.g. lifting index 0
      // moves tracking to index 1.
      int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      if ((mLastMotionY != ev.getY(newPointerIndex))) {
          mLastMotionY = ev.getY(newPointerIndex);
      }
      mActivePointerId = ev.getPointerId(newPointerIndex);
    }
  }
  
  /**
   * Frame-by-frame ease-back of the header from mScale to 1. mIsFinished starts true, is cleared
   * only by startAnimation, and is set again by abortAnimation or once the computed scale reaches
   * 1 or below.
   */
  class ScalingRunnalable implements Runnable {
    long mDuration;
    boolean mIsFinished = true;
    float mScale;
    long mStartTime;
    
    ScalingRunnalable() {}

    public void abortAnimation() {
      this.mIsFinished = true;
    }

    public boolean isFinished() {
      return this.mIsFinished;
    }

    public void run() {
      
      // Stops when aborted or when the header was not stretched at the start.
      if ((this.mIsFinished) || (this.mScale <= 1.0D)) return;
        // Elapsed fraction is not capped at 1. Past 1 the curve exceeds 1, scale drops below 1 and
        // the loop ends.
        float fraction = ((float) SystemClock.uptimeMillis() - this.mStartTime) / (float) this.mDuration;
        // E.g. starting at 1.5, half way through the duration: 1.5 - 0.5 * 0.96875 ≈ 1.016.
        float scale = this.mScale - (this.mScale - 1.0F) * OverLayout.sInterpolator.getInterpolation(fraction);
        ViewGroup.LayoutParams localLayoutParams = mHeaderImage.getLayoutParams();
        if (scale > 1.0F) {
          Log.d("mmm","scale>1.0");
          localLayoutParams.height = mHeaderHeight;
          localLayoutParams.height = ((int) (mHeaderHeight * scale));
          localLayoutParams.width = ((int) (mHeaderWidth * scale));
          // Header size and scroll view offset change together each frame, as during the drag.
          deleteY = localLayoutParams.height - mHeaderHeight;
          mHeaderImage.setLayoutParams(localLayoutParams);
          ViewHelper.setTranslationY(view, deleteY);
          Log.d("5555","localLayoutParams.height == "+localLayoutParams.height); 
          // Reposts itself to the UI thread until the scale reaches 1 or the animation is aborted.
          OverLayout.this.post(this);
          return;
        }else{
            this.mIsFinished = true;
        }
    }
     
    public void startAnimation(long paramLong) {
        this.mStartTime = SystemClock.uptimeMillis();
        this.mDuration = paramLong;
        // A header with bottom 600 and base 400 eases back from 1.5.
        this.mScale = ((float) mHeaderImage.getBottom() / mHeaderHeight);
        this.mIsFinished = false;
        OverLayout.this.post(this);
    }

  }
  
  /**
   * Returns the fields to their -1 sentinels so the next gesture re-measures everything.
   */
  private void reset (){
     mActivePointerId = INVALID_POINTER_ID;
     mLastMotionY = -1;
     mMaxScale = -1;
     mLastScale = -1;
  }
  
  private  void endScraling(){
      if (mHeaderImage.getBottom() >= mHeaderHeight){
          Log.d("mmm","endScraling");
      }
      // The ease-back is started on every call; run() exits at once if the header is not
      // stretched.
      mScalingRunnalable.startAnimation(150);
  }

}
