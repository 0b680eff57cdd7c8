/*
 * Feeds a grid of face images named by file. Each cell decodes face/png/ plus the name from assets
 * and shows the name without its .png suffix. getView reuses recycled cells through a
 * FaceViewHolder kept in the view's tag.
 */
package com.melsatec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import java.io.IOException;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
	private static final String TAG = "FaceGVAdapter";
	private Context context;
	private List<String> faces;

	public FaceGridAdapter(List<String> faces, Context context) {
		this.faces = faces;
		this.context = context;
	}

	/**
	 * After this, getView must not be called, since it needs the context to inflate cells and open
	 * assets.
	 */
	public void releaseContext() {
		this.context = null;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder;
		if (convertView == null) {
			holder = new FaceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.face_image,
					null);
			holder.faceImage = (ImageView) convertView.findViewById(R.id.face_img);
			holder.faceText = (TextView) convertView.findViewById(R.id.face_text);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		Bitmap bitmap = null;
		try {
			// The stream is decoded on each bind; if opening it fails, the error is printed and
			// the cell keeps its earlier image.
			bitmap = BitmapFactory.decodeStream(context.getAssets().open(
					"face/png/" + faces.get(position)));
			holder.faceImage.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Every .png in the name is removed, so smile.png shows as smile.
		holder.faceText.setText(faces.get(position).replace(".png", ""));
		return convertView;
	}

	class FaceViewHolder {
		ImageView faceImage;
		TextView faceText;
	}

}
