// Stand-in for the float-window library: floats a layout over an activity, added to its window's decor view.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

public class EasyFloat {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private boolean dragEnable = true;
        private int layoutId;
        private int x;
        private int y;
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View view = activity.getLayoutInflater().inflate(layoutId, decor, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = x;
            params.topMargin = y;
            decor.addView(view, params);
            callbacks.createdResult(true, null, view);
            callbacks.show(view);
            view.setOnTouchListener((v, event) -> {
                callbacks.touchEvent(v, event);
                if (dragEnable && event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() - v.getWidth() / 2f);
                    v.setY(event.getRawY() - v.getHeight() / 2f);
                    callbacks.drag(v, event);
                } else if (dragEnable && event.getAction() == MotionEvent.ACTION_UP) {
                    callbacks.dragEnd(v);
                }
                return true;
            });
        }
    }
}
