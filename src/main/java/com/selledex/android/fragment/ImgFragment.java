/*
 * Shows one image from a drawable resource in a layout's ImageView and reports taps on it through
 * OnItemClickListener, with its position, URL, resource id and the tapped view. The image resource
 * must be set before the view is created, since onCreateView reads mImgRes only then.
 */
package com.selledex.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ylibs.R;

public class ImgFragment extends Fragment {

    private int mImgRes;
    /**
     * Index reported in clicks; the carousel builder sets it to the page's order of addition.
     */
    private int position;
    private ImageView mImageView;
    private View.OnClickListener clickListener;

    public String getmImgUrl() {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    private String mImgUrl;

    public int getPosition() {
        return position;
    }

    public int getmImgRes() {
        return mImgRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
    //OnItemClickListener在ImgFragment中先捕获了，然后再传给上层接口
    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_img,container,false);
        mImageView = (ImageView) view.findViewById(R.id.iv_banner);
        mImageView.setImageResource(mImgRes);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing; the values passed are those held when the
                // tap happens.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position,mImgUrl,mImgRes,v);
                }
            }
        });
        return view;
    }

    /**
     * setmImgRes and setImgRes both write the same field.
     */
    public void setmImgRes(int mImgRes) {
        this.mImgRes = mImgRes;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Callback given the page position, image URL, image resource id and the tapped view.
     */
    public interface OnItemClickListener{
        void onItemClick(int posi, String url, int imgResId, View v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setImgRes(int imgRes) {
        this.mImgRes = imgRes;
    }
}
