/*
 * A draggable floating button whose three circle layers spin endlessly at different speeds, and
 * which opens a three-item menu when tapped. initView inflates the layout, wires the menu items
 * and starts the rotation. A tap toggles expand and collapse, while a drag moves the view by
 * translation inside the parent; on release snapToEdge animates it to the right or left edge. The
 * dockedLeft flag, set by snapToEdge, decides which menu container is used and which way the
 * circles turn. The dragging flag is shared by onTouchEvent, the click listener and the snap
 * animation, and menu taps collapse the menu before forwarding to the CalcForceListener.
 */
package com.galrifen.trip.client.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;

public class CalcForceView extends FrameLayout
{

    private static final String TAG = "CalcForceView";
    private View rootView;
    private View circleOut;
    private View circleCenter;
    private View circleInner, circleWhite;
    /**
     * Base rotation period in milliseconds; setAnimator derives all three circle periods from it.
     */
    private long duration = 5000;
    private ValueAnimator outerAnimator;
    private ValueAnimator middleAnimator;
    private ValueAnimator innerAnimator;
    private View flContent;
    private View tvExchange;
    private View tvPassengerRank;
    private View tvCalcSpace;
    private View flCircle;
    private View flContentLeft;
    private View tvExchangeLeft;
    private View tvPassengerRankLeft;
    private View tvCalcSpaceLeft;
    int state = 0;
    int mode = 0;
    /**
     * True while a menu is open; the click listener reads it to choose between expand and
     * collapse, and a drag clears it.
     */
    boolean expanded = false;
    /**
     * Set by snapToEdge from the release position; when true, expand and collapse animate
     * flContent from its left edge instead of flContentLeft from its right edge.
     */
    public boolean dockedLeft = false;
    private CalcForceListener listener;
    private ImageView carImage;
    private TextView tvCalcForce;
    private Context context;

    public CalcForceView(Context context)
    {
        super(context);
        initView(context);
    }

    public CalcForceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public CalcForceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every handler reads the fields found here, so this must finish before any touch or click. It
     * ends by building animators for the not-docked-left direction and starting them.
     */
    public void initView(Context context)
    {
        this.context = context;
        // Attaching to this makes the inflated layout a child of the view, so the findViewById
        // calls below search it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_calc_force_button, this, true);
        carImage = (ImageView) findViewById(R.id.iv_car);
        circleWhite = findViewById(R.id.iv_circle_white);
        circleOut = findViewById(R.id.iv_circle_out);
        circleCenter = findViewById(R.id.iv_circle_center);
        circleInner = findViewById(R.id.iv_circle_inner);
        flCircle = findViewById(R.id.fl_circle);
        flContent = findViewById(R.id.fl_content);
        tvExchange = findViewById(R.id.tv_exchange);
        tvPassengerRank = findViewById(R.id.tv_passenger_rank);
        tvCalcSpace = findViewById(R.id.tv_calc_space);
        flContentLeft = findViewById(R.id.fl_content_left);
        tvExchangeLeft = findViewById(R.id.tv_exchange_left);
        tvPassengerRankLeft = findViewById(R.id.tv_passenger_rank_left);
        tvCalcSpaceLeft = findViewById(R.id.tv_calc_space_left);
        tvCalcForce = (TextView) findViewById(R.id.tv_calc_force);
        // The two menu sets report the same three actions; only the container that is shown
        // differs.
        tvExchange.setOnClickListener(view -> onExchangeClick(view));
        tvPassengerRank.setOnClickListener(view -> onPassengerRankClick(view));
        tvCalcSpace.setOnClickListener(view -> onCalcSpaceClick(view));
        tvExchangeLeft.setOnClickListener(view -> onExchangeLeftClick(view));
        tvPassengerRankLeft.setOnClickListener(view -> onPassengerRankLeftClick(view));
        tvCalcSpaceLeft.setOnClickListener(view -> onCalcSpaceLeftClick(view));
        setEnabled(true);
        setAnimator(false);
        startAnimators();
    }

    /**
     * Collapses first and then notifies; with no listener set, the tap only closes the menu.
     */
    private void onExchangeClick(View view)
    {
        collapse();
        if (listener != null)
        {
            listener.onExchange();
        }
    }

    private void onPassengerRankClick(View view)
    {
        collapse();
        if (listener != null)
        {
            listener.onPassengerRank();
        }
    }

    private void onCalcSpaceClick(View view)
    {
        collapse();
        if (listener != null)
        {
            listener.onCalcSpace();
        }
    }

    private void onExchangeLeftClick(View view)
    {
        collapse();
        if (listener != null)
        {
            listener.onExchange();
        }
    }

    private void onPassengerRankLeftClick(View view)
    {
        collapse();
        if (listener != null)
        {
            listener.onPassengerRank();
        }
    }

    private void onCalcSpaceLeftClick(View view)
    {
        collapse();
        if (listener != null)
        {
            listener.onCalcSpace();
        }
    }

    /**
     * Replaces the three animators with new ones turning in the given direction. Each full turn
     * takes 2×duration for the outer ring (10000 ms by default), 1.5×duration for the middle ring
     * (7500 ms) and duration for the inner ring (5000 ms), so the rings drift apart. Nothing is
     * started or cancelled here, and the old references are dropped, so a caller with running
     * animators must call cancelAnimators first, as snapToEdge does. The click listener is also
     * re-installed on every call.
     */
    public void setAnimator(boolean isLeft)
    {
        outerAnimator = createAnimator(isLeft, duration * 2);
        outerAnimator.addUpdateListener(animator -> rotateOuter(animator));
        middleAnimator = createAnimator(isLeft, (long) (duration * 1.5));
        middleAnimator.addUpdateListener(animator -> rotateMiddle(animator));
        innerAnimator = createAnimator(isLeft, duration);
        innerAnimator.addUpdateListener(animator -> rotateInner(animator));
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // While dragging, and until the snap animation ends, taps are ignored so that
                // releasing a drag does not also toggle the menu.
                if (!dragging)
                {
                    if (!expanded) expand();
                    else collapse();
                }
            }
        });
    }

    /**
     * The animated value is in degrees, from createAnimator's float range, and is applied directly
     * as the rotation.
     */
    private void rotateOuter(ValueAnimator animator)
    {
        circleOut.setRotation((float) animator.getAnimatedValue());
    }

    private void rotateMiddle(ValueAnimator animator)
    {
        circleCenter.setRotation((float) animator.getAnimatedValue());
    }

    private void rotateInner(ValueAnimator animator)
    {
        circleInner.setRotation((float) animator.getAnimatedValue());
    }


    /**
     * When docked left, flContentLeft is hidden at once and flContent shrinks horizontally toward
     * its own left edge (pivot x 0, y centered) over 300 ms. Otherwise the same happens mirrored,
     * with flContentLeft shrinking toward its right edge. In both cases the container becomes
     * invisible only when its animation ends.
     */
    private void collapse()
    {
        expanded = false;
        if (dockedLeft)
        {
            flContentLeft.setVisibility(View.INVISIBLE);
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            flContent.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // A view Animation does not change visibility, so without this the container
                    // would return to full size and stay shown once the shrink finishes.
                    flContent.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }
        else
        {
            flContent.setVisibility(View.INVISIBLE);
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);//设置缩放动画
            animation.setDuration(300);//设置动画持续时间
            flContentLeft.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    flContentLeft.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }
    }

    /**
     * The mirror of collapse: it hides the other container and shows the one for the current side,
     * growing it from width 0 out of its docked edge over 300 ms. Visibility is set before the
     * animation starts so the growth is drawn.
     */
    private void expand()
    {
        expanded = true;
        if (dockedLeft)
        {
            flContentLeft.setVisibility(View.INVISIBLE);
            flContent.setVisibility(View.VISIBLE);
            ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            flContent.startAnimation(animation);
        }
        else
        {
            flContent.setVisibility(View.INVISIBLE);
            flContentLeft.setVisibility(View.VISIBLE);
            ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            flContentLeft.startAnimation(animation);
        }
    }

    /**
     * evenX is the raw screen X of the release, compared with half the parent's width. To the
     * right of the midpoint the view animates back to translationX 0. Otherwise it animates to
     * -parentWidth + circleWidth - 8dp; for example, a 1080 px parent, a 150 px circle and 8dp =
     * 24 px give -954. Both menus are hidden when the snap starts.
     */
    private void snapToEdge(float evenX)
    {
        int containerWidth = ((ViewGroup) getParent()).getWidth();
        // Captured before dockedLeft is updated, so the end listeners can tell whether the side
        // changed.
        boolean WasDockedLeft = dockedLeft;
        dockedLeft = evenX < containerWidth / 2;
        if (evenX > (containerWidth / 2))
        {
            //右边
            ObjectAnimator snap = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0F);
            snap.addListener(new ObjectAnimator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    flContent.setVisibility(View.INVISIBLE);
                    flContentLeft.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    dragging = false;
                    // The animators are rebuilt in the new direction, and the car image swapped,
                    // only when the side changed; returning to the same edge leaves the rotation
                    // running uninterrupted.
                    if (WasDockedLeft != dockedLeft)
                    {
                        cancelAnimators();
                        setAnimator(false);
                        startAnimators();
                        carImage.setImageResource(R.mipmap.ic_calc_force_car_left);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            snap.start();

        }
        else
        {
            //左边
            ObjectAnimator snap = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), -containerWidth + flCircle.getWidth() - DensityUtil.dp2px(getContext(), 8));
            snap.addListener(new ObjectAnimator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    flContent.setVisibility(View.INVISIBLE);
                    flContentLeft.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    dragging = false;
                    if (WasDockedLeft != dockedLeft)
                    {
                        cancelAnimators();
                        setAnimator(true);
                        startAnimators();
                        carImage.setImageResource(R.mipmap.ic_calc_force_car_right);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            snap.start();
        }
    }

    /**
     * dx and dy are the finger's offset from the down point in this view's own coordinates. The
     * view moves with its translation, so this offset stays small and is added to the current
     * translation on each move. X is held in [circleWidth - parentWidth, 0], for example [-930, 0]
     * for a 150 px circle in a 1080 px parent.
     */
    private void dragBy(float dX, float dY)
    {
        float dstX = getTranslationX() + dX;
        float dstY = getTranslationY() + dY;
        ViewGroup parent = (ViewGroup) getParent();
        float minX = flCircle.getWidth() - parent.getWidth();
        if (dstX < minX)
            dstX = minX;
        if (dstX > 0)
            dstX = 0;
        int size48 = DensityUtil.dp2px(getContext(), 48);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int topMargin = 0;
        if (layoutParams != null)
        {
            topMargin = layoutParams.topMargin;
        }
        // With the view placed topMargin below the parent's top, minY keeps its top at least 48dp
        // below the parent's top and maxY keeps its bottom inside the parent.
        float minY = -topMargin + size48;
        if (dstY < minY)
            dstY = minY;
        float maxY = parent.getHeight() - getMeasuredHeight() - topMargin;
        if (dstY > maxY) dstY = maxY;
        setTranslationX(dstX);
        setTranslationY(dstY);
    }

    /**
     * Builds a linear, endlessly repeating animator from 0 to 360 degrees (360 to 0 when isLeft,
     * so it turns the other way), with one full turn per duration; the caller starts it.
     */
    private ValueAnimator createAnimator(boolean isLeft, long duration)
    {
        ValueAnimator outerAnimator;
        if (isLeft)
        {
            outerAnimator = ValueAnimator.ofFloat(360, 0);
        }
        else
        {
            outerAnimator = ValueAnimator.ofFloat(0, 360);
        }
        outerAnimator.setInterpolator(new LinearInterpolator());
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.setDuration(duration);
        return outerAnimator;
    }

    /**
     * The animators must already exist, which initView ensures by calling setAnimator first.
     */
    public void startAnimators()
    {
        outerAnimator.start();
        middleAnimator.start();
        innerAnimator.start();
    }

    public void cancelAnimators()
    {
        outerAnimator.cancel();
        middleAnimator.cancel();
        innerAnimator.cancel();
    }

    /**
     * Set once a move passes the drag threshold, and cleared only when snapToEdge's animation
     * ends.
     */
    private boolean dragging = false;
    private float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The base class handles the pressed state and delivers the click for this gesture; the
        // click listener then checks dragging to tell taps from drags.
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // Compares the touch point with flCircle's bounds, so only touches on the circle start a
        // gesture.
        boolean onChild = x > flCircle.getLeft() && x < flCircle.getRight() &&
                y > flCircle.getTop() && y < flCircle.getBottom();
        if (!isEnabled())
            return false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                dragging = false;
                downX = event.getX();
                downY = event.getY();
                // Returning false on a down outside the circle declines the gesture, so its later
                // events are not delivered to this view.
                if (!onChild)
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("kid", "ACTION_MOVE");
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Movement beyond 10 px on either axis turns the gesture into a drag, while
                // smaller jitter still counts as a tap. The open menu is marked closed here and is
                // actually hidden when the snap starts.
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10)
                {
                    Log.e("kid", "Drag");
                    dragging = true;
                    expanded = false;
                    dragBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Only a drag snaps to an edge; the raw X is used because snapToEdge compares it
                // with the parent's width.
                if (dragging)
                    snapToEdge(event.getRawX());
                break;

        }
        return true;
    }

    //监听器
    public interface CalcForceListener
    {
        void onExchange();

        void onPassengerRank();

        void onCalcSpace();
    }

    public void setCalcForce(String calcForce)
    {
        tvCalcForce.setText(calcForce);
    }

    public void setListener(CalcForceListener listener)
    {
        this.listener = listener;
    }
}
