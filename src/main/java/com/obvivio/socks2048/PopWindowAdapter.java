/*
 * Adapter for a RecyclerView inside a PopupWindow that lists strings. Rows are built in code
 * rather than inflated. Each row shows an icon cell, the item's text in the given typeface, and a
 * thin bottom divider. Tapping a row copies its string into tvSquare and dismisses the popup.
 */
package com.obvivio.socks2048;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import java.util.List;

public class PopWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String TAG = "TargetAdapter";
    public List<String> targetList;
    public Context context;
    /**
     * View IDs are regenerated on every onCreateViewHolder call and overwritten here.
     * TargetViewHolder relies on being constructed in that same call, before the next call
     * replaces them.
     */
    public int ivPopLockId, tvTextId;
    /**
     * Pixel side of the square icon cell. A quarter of it is used as padding on each side, so a
     * cellSize of 80 leaves a 40 px image area.
     */
    public int cellSize;
    public Typeface typeface;
    public TextView tvSquare;
    public PopupWindow popupWindow;

    public PopWindowAdapter(Context context, PopupWindow popupWindow, TextView tvSquare, List<String> targetList, int size, Typeface typeface) {
        this.targetList = targetList;
        this.context = context;
        this.cellSize = size;
        this.typeface = typeface;
        this.tvSquare = tvSquare;
        this.popupWindow = popupWindow;
    }

    @Override
    public int getItemCount() {
        return targetList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout view = new RelativeLayout(context);
        view.setBackground(context.getResources().getDrawable(R.drawable.moudle_pop_item_sel_bg));

        RelativeLayout.LayoutParams pageIVLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels (3 px), not dp.
        pageIVLP.setMargins(3, 3, 3, 3);
        view.setLayoutParams(pageIVLP);
        ImageView ivPopLock = new ImageView(context);
        ivPopLockId = View.generateViewId();
        ivPopLock.setId(ivPopLockId);
        ivPopLock.setImageResource(R.drawable.moudle_pop_ic_del_blue);
        ivPopLock.setPadding(cellSize / 4, cellSize / 4, cellSize / 4, cellSize / 4);
        RelativeLayout.LayoutParams ivLockLayoutParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
        TextView tvText = new TextView(context);
        tvTextId = View.generateViewId();
        tvText.setId(tvTextId);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams tvTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the text to the right of the icon, so it depends on ivPopLockId already being set
        // just above.
        tvTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, ivPopLockId);
        View viewLine = new View(context);
        viewLine.setBackgroundColor(Color.GRAY);
        // A 0.5 dp full-width divider pinned to the row's bottom edge.
        RelativeLayout.LayoutParams viewLineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(.5f));
        viewLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        view.addView(ivPopLock, ivLockLayoutParams);
        view.addView(tvText, tvTextLayoutParams);
        view.addView(viewLine, viewLineLayoutParams);
        return new TargetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TargetViewHolder viewHolder = (TargetViewHolder) holder;
        viewHolder.tvText.setText(targetList.get(position));
        viewHolder.tvText.setTypeface(typeface);
        // A new listener is attached on every bind. It copies the text at the position given to
        // this bind, then closes the popup.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSquare.setText(targetList.get(position));
                popupWindow.dismiss();
            }
        });
    }

    public class TargetViewHolder extends RecyclerView.ViewHolder {
        public TextView tvText;

        /**
         * Finds child views by the IDs just generated in onCreateViewHolder. ivPopLock is looked
         * up but not kept.
         */
        public TargetViewHolder(@NonNull View view) {
            super(view);
            ImageView ivPopLock = view.findViewById(ivPopLockId);
            tvText = view.findViewById(tvTextId);
        }
    }
}
