/*
 * Drags a view by touch and moves the fragment's ad banner and two images along with it, then
 * hands off to a background thread that keeps posting inertia messages to the fragment.
 * ACTION_DOWN clears the fragment's shared isMoving flag, which ends any running inertia thread.
 * Each ACTION_MOVE adds the raw-pointer delta since the last event to every translation and turns
 * the images. ACTION_UP sets isMoving and starts InertiaRunnable. That runnable sends
 * MOVING_VIEW_WHAT messages to fragment.countDownHandler every 20 ms until isMoving goes false
 * again.
 */
package com.obvivio.socks2048;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageDragListener implements View.OnTouchListener {

    public final MainFragment fragment;
    public final ImageView ivLeft, ivRight;
    /**
     * Raw screen coordinates of the previous DOWN or MOVE event. The first MOVE delta is therefore
     * measured from the press point.
     */
    public int lastY;
    public int lastX;
    /**
     * Banner release speeds: one tenth of the banner's translation at ACTION_UP. They stay at
     * their old values when there is no ad manager.
     */
    public float velocityX;
    public float velocityY;

    public ImageDragListener(MainFragment fragment, ImageView ivLeft, ImageView ivRight) {
        this.fragment = fragment;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.isMoving = false;
                break;
            case MotionEvent.ACTION_UP:
                //当手指松开时，不停的发送移动消息直到isMoving为false
                fragment.isMoving = true;
                if (fragment.menuActivity.mMintegralAdsManager != null) {
                    velocityX = Math.abs(fragment.menuActivity.mMintegralAdsManager.bannerView.getTranslationX() / 10);
                    velocityY = Math.abs(fragment.menuActivity.mMintegralAdsManager.bannerView.getTranslationY() / 10);
                }
                // Speed is one tenth of the current offset, whatever its sign. For example, a
                // translationX of -150 gives speedX 15.
                final float speedX = Math.abs(view.getTranslationX() / 10);
                final float speedY = Math.abs(view.getTranslationY() / 10);
                // Only ivLeft's rotation sets the rotational speed, although both images are
                // turned by the same amount during MOVE.
                final float speedRot = Math.abs(ivLeft.getRotation() / 10);
                new Thread(new InertiaRunnable(this, view, speedX, speedY, speedRot)).start();
                // Returns before lastX and lastY are updated, so they keep the last MOVE position.
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();

                int dx = x - lastX;
                int dy = y - lastY;
                if (fragment.menuActivity.mMintegralAdsManager != null) {
                    fragment.menuActivity.mMintegralAdsManager.bannerView.setTranslationX(fragment.menuActivity.mMintegralAdsManager.bannerView.getTranslationX() + dx);
                    fragment.menuActivity.mMintegralAdsManager.bannerView.setTranslationY(fragment.menuActivity.mMintegralAdsManager.bannerView.getTranslationY() + dy);
                }
                float tX = view.getTranslationX() + dx;
                float tY = view.getTranslationY() + dy;
                view.setTranslationX(tX);
                view.setTranslationY(tY);

                float rotate = 0;
                // The images turn opposite to horizontal motion, one degree per 30 px. For
                // example, dx = 60 gives -2 degrees.
                rotate -= dx / 30f;
                // Pivot at the top-left corner, so each image swings around that corner instead of
                // its center.
                ivLeft.setPivotX(0);
                ivLeft.setPivotY(0);
                ivLeft.setRotation(ivLeft.getRotation() + rotate);
                ivRight.setPivotX(0);
                ivRight.setPivotY(0);
                ivRight.setRotation(ivRight.getRotation() + rotate);

                ivLeft.setTranslationY(ivLeft.getTranslationY() + dy);
                ivRight.setTranslationY(ivRight.getTranslationY() + dy);

                break;
            default:
                // Other actions, such as CANCEL, leave all state and lastX/lastY unchanged.
                return true;
        }
        lastX = (int) motionEvent.getRawX();
        lastY = (int) motionEvent.getRawY();
        return true;
    }

    /**
     * Inner (non-static) class: it reads fragment.isMoving and the outer velocityX/velocityY
     * directly on each loop.
     */
    public class InertiaRunnable implements Runnable {
        public final View view;
        public final float speedX;
        public final float speedY;
        public final float speedRot;
        public final ImageDragListener dragListener;

        public InertiaRunnable(ImageDragListener dragListener, View view, float speedX, float speedY, float speedRot) {
            this.dragListener = dragListener;
            this.view = view;
            this.speedX = speedX;
            this.speedY = speedY;
            this.speedRot = speedRot;
        }

        @Override
        public void run() {
            while (fragment.isMoving) {
                // Slot layout: 0 dragged view, 1 left image, 2 right image, 3–5 speeds
                // X/Y/rotation, 6–8 banner view and its X/Y speeds. Slots 6–8 stay null when there
                // is no ad manager.
                Object[] obj = new Object[9];
                obj[0] = view;
                obj[1] = dragListener.ivLeft;
                obj[2] = dragListener.ivRight;
                obj[3] = speedX;
                obj[4] = speedY;
                obj[5] = speedRot;
                if (dragListener.fragment.menuActivity.mMintegralAdsManager != null) {
                    obj[6] = dragListener.fragment.menuActivity.mMintegralAdsManager.bannerView;
                    obj[7] = velocityX;
                    obj[8] = velocityY;
                }
                // The UI work happens in the handler; this thread only posts snapshots, one new
                // array and message per tick.
                Message message = new Message();
                //消息的标识
                message.what = MainFragment.MOVING_VIEW_WHAT;
                //消息的内容
                message.obj = obj;
                fragment.countDownHandler.sendMessage(message);
                try {
                    // This sets a 20 ms tick, about 50 messages per second. An interrupt is
                    // ignored and the loop continues.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
