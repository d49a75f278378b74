/*
 * Real-name authentication screen with a back button and a title. chooseLocalImage opens the
 * system image picker, and onActivityResult decodes the picked image into mBitmap. onDestroy
 * recycles the bitmap and clears the field.
 */
package com.dralanix.esubao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dralanix.esubao.R;
import com.dralanix.esubao.base.BaseFragment;

import java.io.IOException;

public class RealNameAuthFragment extends BaseFragment {
    /**
     * Request code that ties onActivityResult back to the picker intent started in
     * chooseLocalImage.
     */
    private static final int ACTION_CHOOSE_IMAGE = 0x201;
    private Bitmap mBitmap = null;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_real_name_auth, null);
        initTopBar(view);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initEvent() {

    }

    private void initData() {

    }

    private void initView(View view) {

    }

    private void initTopBar(View view) {
        QMUITopBarLayout topBar = view.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle("实名认证");
    }

    public void chooseLocalImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ACTION_CHOOSE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTION_CHOOSE_IMAGE) {
            // A cancelled pick or a result without a URI leaves mBitmap unchanged.
            if (data != null && data.getData() != null) {
                try {
                    // Decodes the full image from the content URI; if an IOException is thrown,
                    // the assignment does not happen and any earlier bitmap stays.
                    mBitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), data.getData());
                    if (mBitmap == null) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRecycled check avoids recycling the bitmap twice; the field is set to null in
        // either case.
        if (mBitmap != null && !mBitmap.isRecycled()) {

            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
