/*
 * Lists apps page by page in an XListView and lets the user download each app's package to
 * external storage and then open it for install. loadData requests the current page and increments
 * page, and onGetJSONObjectError decrements it again so the same page is asked for next time.
 * onGetJSONObjectSuccess appends the parsed rows to jingPins and refreshes the adapter. The
 * download state of each row (stateMap) and its running DownTask (taskMap), both keyed by list
 * position, are shared between the adapter and the tasks. Because row views are recycled,
 * setUpView points a running task at the row's current button, and the task updates the button
 * only while YViews.isInScope(listView, position) holds.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.JingPin;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YStreams;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

public class JingPinActivity extends YPBActivity implements XListView.IXListViewListener
{
	@FindView(id = R.id.lv_jingpin) XListView listView;
	private List<JingPin> jingPins;
	private YSimpleAdapter adapter;
	/**
	 * Must match the directory built in DownTask.doInBackground, because the install action looks
	 * for the downloaded file at this path.
	 */
	String downDir = Environment.getExternalStorageDirectory() + "/Android/data/" + "chat99/";
	enum State {NODOWN, LODING, LOADED};
	private HashMap<Integer, State> stateMap = new HashMap<Integer, State>();
	private HashMap<Integer, DownTask> taskMap = new HashMap<Integer, JingPinActivity.DownTask>();
	/**
	 * Starts at 0, so the first request asks for pageindex "0".
	 */
	int page;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jing_pin);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "精品应用");
		initView();
		loadData();
	}

	private void loadData()
	{
		showPb();
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPBANNER).putParam("type", "app").putParam("pageindex", page + "");
		page++;
		YHttps.getJSONObject(Request.newInstance(this).setUrl(url.toString()));
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
	{
		dismissPb();
		listView.stopLoadMore();
		listView.stopRefresh();
		if (!Utils.isError(response.jsonObject))
		{
			try
			{
				if (jingPins == null)
					jingPins = new ArrayList<JingPin>();
				// If parsing fails, the error is logged and the adapter is still notified, so rows
				// already loaded stay on screen.
				jingPins.addAll(YJsons1.JSONArrayToBeanListF(response.jsonObject.getJSONObject("data").getJSONArray("list"), JingPin.class));
			}
			catch (Exception e)
			{
				Yr.logError(e);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetJSONObjectError(Exception e, Request request)
	{
		super.onGetJSONObjectError(e, request);
		page--;
		listView.stopLoadMore();
	}

	private void initView()
	{
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		adapter = new YSimpleAdapter()
		{
			@Override
			public int getCount()
			{
				return jingPins == null ? 0 : jingPins.size();
			}

			@Override
			protected void setUpView(final int position, View layout)
			{
				final JingPin jingPin = jingPins.get(position);
				YXUtils.display(jingPin.getImgurl(), $img(R.id.iv_jingpin), null);
				$text(R.id.tv_jingpin_biaoti).setText(jingPin.getName());
				$text(R.id.tv_jingpin_miaosu).setText(jingPin.getContent());
				// Each position gets the state NODOWN the first time it is bound, which ensures
				// the click handler below always finds a state for its position.
				State state = stateMap.get(position);
				if (state == null)
				{
					state = State.NODOWN;
					stateMap.put(position, state);
				}
				switch (state)
				{
				case NODOWN:
					$btn(R.id.btn_jingpin).setEnabled(true);
					$btn(R.id.btn_jingpin).setText("下载");
					break;
				case LODING:
					$btn(R.id.btn_jingpin).setEnabled(false);
					// A position is set to LODING only at the same time as its task is stored, so
					// the lookup finds a task here. The task then writes its progress to this
					// recycled button.
					taskMap.get(position).reset($btn(R.id.btn_jingpin));
					break;
				case LOADED:
					$btn(R.id.btn_jingpin).setEnabled(true);
					$btn(R.id.btn_jingpin).setText("安装");
					break;
				}
				$btn(R.id.btn_jingpin).setOnClickListener(new YPositionOnClickListener(position)
				{
					@Override
					public void onClick(View v)
					{
						final JingPin jingPin = jingPins.get(position);
						switch (stateMap.get(position))
						{
						case NODOWN:
							State state = State.LODING;
							stateMap.put(position, state);
							DownTask downTask = new DownTask((Button) v, position);
							taskMap.put(position, downTask);
							// Runs on the thread pool, so downloads for several rows can run in
							// parallel.
							downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jingPin.getDownloadurl());
							break;
						case LODING:
							break;
						case LOADED:
							Yr.log("安装");
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The file name is the part of the download URL after its last "/", so
							// ".../files/app.apk" opens downDir + "app.apk". The package-archive
							// MIME type asks the system to open the file as an app package to
							// install.
							intent.setDataAndType(Uri.fromFile(new File(downDir + jingPin.getDownloadurl().substring(jingPin.getDownloadurl().lastIndexOf("/") + 1))), "application/vnd.android.package-archive");
							startActivity(intent);
							break;
						}
					}
				});
			}

			@Override
			public int[] getSubViewId()
			{
				return new int[]
				{ R.id.iv_jingpin, R.id.tv_jingpin_biaoti, R.id.tv_jingpin_miaosu, R.id.btn_jingpin };
			}

			@Override
			public int getLayoutRes()
			{
				return R.layout.layout_jingpin_list_item;
			}
		};
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
	}

	class DownTask extends AsyncTask<String, Integer, File>
	{
		Button btn;
		int position;

		public DownTask(Button btn, int position)
		{
			this.btn = btn;
			this.position = position;
		}

		public void reset(Button btn)
		{
			this.btn = btn;
		}

		@Override
		protected File doInBackground(String... params)
		{
			String path = params[0];
			InputStream inputStream = null;
			OutputStream outputStream = null;
			File file = null;
			try
			{
				// Creates parent directories as needed, and the download overwrites any existing
				// file with the same name.
				file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + "chat99/" + path.substring(path.lastIndexOf("/") + 1));
				File parentFile = file.getParentFile();
				if (!parentFile.exists())
					parentFile.mkdirs();
				outputStream = new FileOutputStream(file);
				URL url = new URL(path);
				URLConnection urlConnection = url.openConnection();
				inputStream = urlConnection.getInputStream();
				int totlen = urlConnection.getContentLength();
				byte[] bytes = new byte[1024];
				int by = -1;
				int allRead = 0;
				while ((by = inputStream.read(bytes)) > 0)
				{
					outputStream.write(bytes, 0, by);
					allRead += by;
					// progress is only known when the server sends a content length
					if (totlen > 0)
					{
						// The product is computed as a long so that files over about 21 MB don't
						// overflow an int. For example, 512000 of 1024000 bytes gives 51200000 /
						// 1024000 = 50.
						int per = (int) (allRead * 100L / totlen);
						publishProgress(per);
					}
				}
			}
			catch (Exception e)
			{
				Yr.logError(e);
				// A partly written file is deleted, and the null result makes onPostExecute set
				// the row back to NODOWN.
				if (file != null)
					file.delete();
				file = null;
			}
			finally
			{
				YStreams.closeStream(inputStream, outputStream);
			}
			return file;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			if (YViews.isInScope(listView, position))
				btn.setText(values[0] + "%");
		}

		@Override
		protected void onPostExecute(File result)
		{
			super.onPostExecute(result);
			// The state is updated even when the row is off screen, so the row shows the right
			// button text when it is bound again.
			stateMap.put(position, result == null ? State.NODOWN : State.LOADED);
			if (YViews.isInScope(listView, position))
			{
				btn.setText(result == null ? "下载" : "安装");
				btn.setEnabled(true);
			}
		}
	}

	/**
	 * Empty, because pull-to-refresh is disabled in initView.
	 */
	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
		Yr.log();
		// Each load-more request fetches the next page and appends it to jingPins.
		loadData();
	}

	@Override
	public void onInit(int flags)
	{
	}
}
