/*
 * Provides a clickable FrameLayout that tracks raw touch positions and, when moving is enabled,
 * can be dragged within the game display bounds held in EglsBase. onTouchEvent records positions
 * on down, treats the touch as a drag once the finger is more than 16 pixels from that point, and
 * clears state on up. It returns false in every branch, leaving the event unconsumed. isOnLeft and
 * isOnRight split the display at its horizontal middle, using the view's centre.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norlavex.support.components.EglsBase;

public class EglsFloateLayout extends FrameLayout{
	private float currentTouchX = 0;
	private float currentTouchY = 0;
	/**
	 * lastTouch holds the down position and is not updated on move, so the 16-pixel threshold is
	 * measured from where the touch began.
	 */
	private float lastTouchX = 0;
	private float lastTouchY = 0;
	private float offsetTouchX = 0;
	private float offsetTouchY = 0;
	private boolean isMoving = false;
	private boolean isEnableMove = false;

	private float originalX;
    private float originalY;
    private float originalRawX;
    private float originalRawY;
	public EglsFloateLayout(Context context) {
		super(context);
		this.setClickable(true);
	}
	public EglsFloateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
	}
	public EglsFloateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setClickable(true);
	}
	public float getCurrentTouchX() {
		return this.currentTouchX;
	}
	
	public float getCurrentTouchY() {
		return this.currentTouchY;
	}
	
	public float getLastTouchX() {
		return this.lastTouchX;
	}
	
	public float getLastTouchY() {
		return this.lastTouchY;
	}
	
	public float getOffsetTouchX() {
		return this.offsetTouchX;
	}
	
	public float getOffsetTouchY() {
		return this.offsetTouchY;
	}
	
	public boolean isMoving() {
		return this.isMoving;
	}
	
	public boolean isOnLeft() {
		// Centre test: an x of 100 and a measured width of 200 give a centre of 200, which is on
		// the left for a display 1080 wide, since 200 <= 540.
		return (getX() + (getMeasuredWidth() / 2)) <= (EglsBase.gameDisplayWidth / 2);
	}
	
	public boolean isOnRight() {
		return (getX() + (getMeasuredWidth() / 2)) > (EglsBase.gameDisplayWidth / 2);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if (event == null) return false;
		this.currentTouchX = event.getRawX();
		this.currentTouchY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
	        	originalX = getX();
	            originalY = getY();
	            originalRawX = event.getRawX();
	            originalRawY = event.getRawY();
			this.lastTouchX = this.currentTouchX;
			this.lastTouchY = this.currentTouchY;			
			// Distance from the view's left and top edges to the finger at down; both values are
			// reset to 0 on up.
			this.offsetTouchX = this.currentTouchX - getX();
			this.offsetTouchY = this.currentTouchY - getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(this.lastTouchX - this.currentTouchX) > 16
					|| Math.abs(this.lastTouchY - this.currentTouchY) > 16) {
				this.isMoving = true;
			    if (isEnableMove) {
		            // The new position is the down-time position plus the finger's raw travel:
		            // originalX 300 and a move from rawX 100 to 150 give 350. It is then clamped,
		            // so with a display 1080 wide and a view 200 wide, x stays between 0 and 880.
		            float x = originalX + event.getRawX() - originalRawX;
		            if (x < 0) x = 0;
		            if (x > (EglsBase.gameDisplayWidth - this.getWidth())) x = EglsBase.gameDisplayWidth - this.getWidth();
		            setX(x);
		            float y = originalY + event.getRawY() - originalRawY;
		            if (y < 0) y = 0;
		            if (y > (EglsBase.gameDisplayHeight - this.getHeight())) y = EglsBase.gameDisplayHeight - this.getHeight();
		            setY(y);
			    }else{
					// With moving disabled, a move past the threshold still sets isMoving but
					// returns at once without moving the view.
					return false;
			    }
			}
			break;
		case MotionEvent.ACTION_UP:
			// Up clears isMoving and the current and offset values, but not lastTouch or the
			// original position, and then falls through to default.
			this.isMoving = false;
			this.currentTouchX = 0;
			this.currentTouchY = 0;
			this.offsetTouchX = 0;
			this.offsetTouchY = 0;
		default:
			break;
		}
		return false;
	}
	public void setEnableMove(boolean ableMove){
		isEnableMove = ableMove;
	}
}
