/*
 * A full-screen popup that lists the strings in attrs below a "new attr" button, where tapping a
 * row passes its text to valueWriter and closes the popup. The constructor builds both views in
 * code with ConstraintLayout params: the button is pinned to the top of the parent, and the list
 * fills the space between the button's bottom and the close button's top. Adapter reads the attrs
 * field on every call, and each VH keeps the text it was last bound to so that its click handler
 * can write it. The shown code gives newAttrButton no click listener.
 */
package com.qmuiteam.qmui.skin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;

import java.util.List;

public class SkinAttrChooseMakerPopup extends QMUIFullScreenPopup {
    public final QMUISkinMaker.ValueWriter valueWriter;
    public List<String> attrs;
    public QMUIButton newAttrButton;
    public RecyclerView attrRecyclerView;

    public SkinAttrChooseMakerPopup(Context context, List<String> attrs, QMUISkinMaker.ValueWriter valueWriter) {
        super(context);
        this.valueWriter = valueWriter;
        this.attrs = attrs;
        // The list added below anchors its bottom edge to getCloseBtnId(), so it needs the close
        // button enabled here.
        closeBtn(true);
        // Radius is half the height, which rounds both ends fully; at density 2 the height is 108
        // px and the radius 54 px.
        int buttonHeight = QMUIDisplayHelper.dp2px(context, 54);
        newAttrButton = new QMUIButton(context);
        newAttrButton.setText(R.string.app_new_attr);
        // A generated id lets the list's topToBottom constraint refer to this button.
        newAttrButton.setId(View.generateViewId());
        newAttrButton.setRadius(buttonHeight / 2);
        newAttrButton.setBackgroundColor(Color.WHITE);
        newAttrButton.setChangeAlphaWhenPress(true);
        int buttonHorizontalMargin = QMUIDisplayHelper.dp2px(context, 24);
        // With MATCH_CONSTRAINT width and both sides tied to the parent, the button stretches
        // across the popup minus 24 dp on each side.
        ConstraintLayout.LayoutParams buttonLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, buttonHeight);
        buttonLp.leftMargin = buttonHorizontalMargin;
        buttonLp.rightMargin = buttonHorizontalMargin;
        buttonLp.topMargin = QMUIDisplayHelper.dp2px(context, 60);
        buttonLp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        buttonLp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        buttonLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(newAttrButton, buttonLp);


        attrRecyclerView = new RecyclerView(context);
        attrRecyclerView.setId(View.generateViewId());
        attrRecyclerView.setBackgroundColor(Color.WHITE);
        attrRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        attrRecyclerView.setAdapter(new Adapter());
        // Both dimensions are MATCH_CONSTRAINT, so the height runs from 20 dp below the button to
        // 20 dp above the close button.
        ConstraintLayout.LayoutParams listLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        listLp.leftMargin = buttonHorizontalMargin;
        listLp.rightMargin = buttonHorizontalMargin;
        listLp.topMargin = QMUIDisplayHelper.dp2px(context, 20);
        listLp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        listLp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        listLp.topToBottom = newAttrButton.getId();
        listLp.bottomMargin = QMUIDisplayHelper.dp2px(context, 20);
        listLp.bottomToTop = getCloseBtnId();
        addView(attrRecyclerView, listLp);
    }

    public class Adapter extends RecyclerView.Adapter<VH> {

        @Override
        public int getItemCount() {
            // Read from the live list, so changes to attrs show only after the adapter is
            // notified.
            return attrs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.bind(attrs.get(position));
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            QMUIQQFaceView qqFaceView = new QMUIQQFaceView(parent.getContext());
            qqFaceView.setTextSize(QMUIDisplayHelper.sp2px(parent.getContext(), 15));
            qqFaceView.setTextColor(Color.BLACK);
            int hp = QMUIDisplayHelper.dp2px(parent.getContext(), 20);
            int vp = QMUIDisplayHelper.dp2px(parent.getContext(), 12);
            // The background is resolved from a theme attribute against the parent's context, so
            // it follows that context's theme.
            qqFaceView.setBackground(QMUIResHelper.getAttrDrawable(parent.getContext(), R.attr.qmui_skin_support_s_list_item_bg_1));
            qqFaceView.setPadding(hp, vp, hp, vp);
            return new VH(qqFaceView);
        }
    }

    public class VH extends RecyclerView.ViewHolder{
        public QMUIQQFaceView faceView;
        /**
         * Null until bind runs; the click handler ignores taps in that state.
         */
        public String text;
        public VH(@NonNull QMUIQQFaceView itemView) {
            super(itemView);
            this.faceView = itemView;
            // Set once per holder but reads text at click time, so a recycled holder writes
            // whatever string it is currently bound to.
            faceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(text != null){
                        // The chosen text reaches valueWriter before dismiss() is called on the popup.
                        valueWriter.write(text);
                        SkinAttrChooseMakerPopup.this.dismiss();
                    }
                }
            });
        }

        public void bind(@NonNull String text){
            this.text = text;
            faceView.setText(text);
        }
    }
}
