/*
 * A RelativeLayout that, while its slide count is positive, asks its grandparent to stop
 * intercepting touches when a finger goes down and lifts that request when the gesture ends or is
 * cancelled, so the whole gesture reaches this layout. The count must be set before a touch starts
 * to affect it, and the disallowParent flag pairs each request with its release.
 */
package net.zalneria.doc.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class SlideHeaderLayout extends RelativeLayout{

	
	public SlideHeaderLayout(Context context) {
		super(context);
	}

	public SlideHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Zero or negative leaves the grandparent's normal interception in place.
	 */
	private int slideCount = 0;
	public void setSlideCount(int count){
		this.slideCount = count;
	}
	/**
	 * Set only when a request was actually sent, so UP or CANCEL releases only this layout's own
	 * request.
	 */
	private boolean disallowParent=false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			// Keep the grandparent from stealing the gesture while there are slides to swipe
			if(slideCount > 0){
				ViewParent grandparent = getParent().getParent();
				if(grandparent != null){
					grandparent.requestDisallowInterceptTouchEvent(true);
					disallowParent = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(disallowParent){
				ViewParent grandparent = getParent().getParent();
				if(grandparent != null){
					grandparent.requestDisallowInterceptTouchEvent(false);
					disallowParent = false;
				}
			}
			break;
		}
		// The event is always passed on; this layout only changes the grandparent's interception
		// and never consumes touches itself.
		return super.dispatchTouchEvent(ev);
	}
	
	
}
