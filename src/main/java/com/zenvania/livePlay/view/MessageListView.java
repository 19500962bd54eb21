package com.zenvania.livePlay.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvania.live.R;

/**
 * Hosts a message list that can be dragged sideways. While isOpen is true the list rests at offset
 * 0; once closed, it is shifted right by the full menuWidth.
 */
public class MessageListView extends RelativeLayout {
    private ListView listView;
    private int downX;
    private int downY;
    private int dragOffset;    // the current horizontal scroll offset of the list during a drag
    private int menuWidth = 0;    // the width of the view, measured on the first touch
    boolean isOpen = true;    // the state of the menu, whether it is opened or closed

    public MessageListView( Context context )
    {
        super( context );
        initView();
    }

    public MessageListView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initView();
    }

    public MessageListView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        initView();
    }

    // initialisation of the view
    private synchronized void initView()
    {
        LayoutInflater.from( getContext() ).inflate( R.layout.view_message_list, this, true );
        listView = (ListView)findViewById( R.id.lvmessage );
    }

    // reset scroll
    private void resetScroll()
    {
        // Slides the list back to offset 0 over 200 ms from wherever the drag left it; isOpen is
        // not changed.
        ValueAnimator valueAnimator = ValueAnimator.ofInt( dragOffset , 0 );
        valueAnimator.setDuration( 200 );
        valueAnimator.setRepeatCount( 0 );
        valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation )
            {
                int animatedValue = (Integer)animation.getAnimatedValue();
                // A negative scroll value moves the list content right by animatedValue pixels.
                listView.scrollTo( -animatedValue , 0 );
            }
        } );
        valueAnimator.start();
    }

    // toggle the list menu
    private void toggleMenu()
    {
        // When open, animates out to menuWidth; when closed, animates back to 0. isOpen flips only
        // in onAnimationEnd, not on cancel.
        ValueAnimator valueAnimator = ValueAnimator.ofInt( dragOffset , isOpen ? menuWidth : 0 );
        valueAnimator.setDuration( 200 );
        valueAnimator.setRepeatCount( 0 );
        valueAnimator.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animation ) { }

            @Override
            public void onAnimationEnd( Animator animation )
            {
                isOpen = !isOpen;
            }

            @Override
            public void onAnimationCancel( Animator animation ) { }

            @Override
            public void onAnimationRepeat( Animator animation ) { }
        } );
        valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation )
            {
                int animatedValue = (Integer)animation.getAnimatedValue();
                listView.scrollTo( -animatedValue , 0 );
            }
        } );
        valueAnimator.start();
    }

    public ListView getLvmessage()
    {
        return listView;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event )
    {
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are kept because onTouchEvent measures every gap from
                // this same origin.
                downY = (int)event.getRawY();
                downX = (int)event.getRawX();

                // measure the width of the view on the first touch, once it has been laid out
                if( menuWidth == 0 )
                    menuWidth = getWidth();

                break;
            case MotionEvent.ACTION_MOVE:
            {
                int moveY = (int)event.getRawY();
                int moveX = (int)event.getRawX();
                int yDistance = Math.abs( moveY - downY );
                int xDistance = Math.abs( moveX - downX );
                // The gesture is taken only when horizontal movement wins, so vertical flings
                // still scroll the list. For example, dx 30 and dy 10 is taken.
                return xDistance > yDistance;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        int moveX;
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_MOVE:
                moveX = (int)event.getRawX();
                
                // get the distance between this event and the initial touch
                int xGap = moveX - downX;

                // if the menu is open and the movement is to the 'right', execute the drag
                if( isOpen && xGap > 0 )
                {
                    dragOffset = xGap;
                    listView.scrollTo( -dragOffset , 0 );
                }

                // if the menu is closed and the movement is to the 'left', execute the drag
                if( !isOpen && xGap < 0 )
                {
                    // A drag while closed starts from the full width and shrinks leftward:
                    // menuWidth 1080 with xGap -200 gives offset 880.
                    dragOffset = menuWidth + xGap;
                    listView.scrollTo( -dragOffset , 0 );
                }
                break;
            // Releasing past half the width toggles the menu, e.g. more than 540 px for a width of
            // 1080. isOpen still holds its old value at the second check, because toggleMenu flips
            // it only when the animation ends.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveX = (int)event.getRawX();
                // get the distance between this event and the initial touch
                int xGap2 = moveX - downX;

                // if the menu is open and the drag has moved more than half way
                // to the 'right', then allow the menu to scroll completely
                if( isOpen && xGap2 > menuWidth / 2 )
                    toggleMenu();

                    // if the menu is open and the drag has not moved half way, then
                    // undo the drag
                else if( isOpen && xGap2 > 0 )
                    resetScroll();

                // if the menu is closed then finish the drag
                if( !isOpen )
                    if( xGap2 < 0 )
                        toggleMenu();
                    else
                        listView.scrollTo( -menuWidth , 0 );
                break;
        }

        return super.onTouchEvent( event );
    }
}
