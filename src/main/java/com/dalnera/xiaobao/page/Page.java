package com.dalnera.xiaobao.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.bean.User;
import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.Tree;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * A screen of the pages. It builds its title, body and navigator elements (top, the rest, bottom)
 * into its view, over which lies the "mask-layer" Div (hidden; dialogs go into its parent), then
 * calls onLoad. Missions report to complete/error, events to their handlers, results of started
 * pages to onResult.
 */
public abstract class Page extends Activity {
	/** Animations of a page coming in from and going out to the bottom. */
	public static class Transition {
		public static final int SLIDE_IN_BOTTOM = R.anim.slide_in_bottom;
		public static final int SLIDE_OUT_BOTTOM = R.anim.slide_out_bottom;
	}

	public static final int PICK_IMAGE = 0xf001, PICK_IMAGES = 0xf002;

	protected User user = null;
	private Div root = null;
	private boolean loaded = false;
	private boolean resumed = false;

	protected abstract Element createTitle() throws Exception;

	protected abstract Element createBody() throws Exception;

	protected abstract Element createNavigator() throws Exception;

	/** After the elements are built: bind handlers, start requests. */
	protected void onLoad() throws Exception {
	}

	/** The back key: true when the page handled it (closed an overlay). */
	protected boolean onBack() {
		return false;
	}

	/** On coming back to the page. */
	public void resume() {
	}

	/** A mission succeeded. */
	public void complete(String mission, Object data) throws Exception {
	}

	/** A mission failed. */
	public void error(String mission, Exception ex) throws Exception {
		Log.w("Page", getClass().getSimpleName() + " " + mission + ": " + ex);
	}

	public int enterTransition() {
		return R.anim.slide_in_right;
	}

	public int exitTransition() {
		return R.anim.slide_out_right;
	}

	/** The page is for a logged-in user. */
	public boolean isLogin() {
		return false;
	}

	/** What a page started for a result, or a picture picker, gave back. */
	protected void onResult(int requestCode, Bundle data) {
	}

	/** The address submit() posts the page's form to. */
	protected String createForm() throws Exception {
		return null;
	}

	/** A push message for the page. */
	public void onNotification(String customContent) {
	}

	/** The root of the page's elements. */
	public Element getRoot() {
		return root;
	}

	// ---------- life ----------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.setContext(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PageManager.getInstance().setCurrent(this);
		overridePendingTransition(enterTransition(), 0);
		readUser();
		PageManager.getInstance().run(this, new Runnable() {
			@Override
			public void run() {
				try {
					build();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		PageManager.getInstance().run(this, new Runnable() {
			@Override
			public void run() {
				try {
					onLoad();
				} catch (Exception e) {
					Log.e("Page", getClass().getName() + ".onLoad", e);
				}
			}
		});
		loaded = true;
	}

	private void readUser() {
		try {
			user = Global.getLoginUser();
		} catch (Exception e) {
			user = null;
		}
	}

	private void build() throws Exception {
		Element title = createTitle();
		Element body = createBody();
		Element navigator = createNavigator();
		root = new Div().setWidth(1f).setHeight(1f);
		Div column = new Div().setWidth(1f).setHeight(1f);
		if (title != null)
			column.append(title);
		Div holder = new Div().setWidth(1f).setHeight(-3);
		if (body != null) {
			if (!Tree.hasHeight(body))
				body.setHeight(1f);
			holder.append(body);
		}
		column.append(holder);
		if (navigator != null)
			column.append(navigator);
		root.append(column);
		Div mask = new Div().setTop(0).setLeft(0).setWidth(1f).setHeight(1f).setId("mask-layer").setDisplay("none");
		mask.getContentView().setClickable(true);
		root.append(new Div().setTop(0).setLeft(0).setWidth(1f).setHeight(1f).append(mask));
		setContentView(root.getContentView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageManager.getInstance().setCurrent(this);
		readUser();
		if (loaded && resumed)
			PageManager.getInstance().run(this, new Runnable() {
				@Override
				public void run() {
					resume();
				}
			});
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		PageManager.getInstance().leave(this);
		Tree.forget(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		final boolean[] handled = { false };
		PageManager.getInstance().run(this, new Runnable() {
			@Override
			public void run() {
				handled[0] = onBack();
			}
		});
		if (!handled[0])
			super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, exitTransition());
	}

	/** Hands a mission's result or failure to the page. */
	public void deliver(final String mission, final Object result, final Exception failure) {
		PageManager.getInstance().run(this, new Runnable() {
			@Override
			public void run() {
				try {
					if (failure == null)
						complete(mission, result);
					else
						error(mission, failure);
				} catch (Exception e) {
					Log.e("Page", getClass().getName() + " " + mission, e);
				}
			}
		});
	}

	// ---------- parameters and results ----------

	/** Parameters for another page: key, value, key, value... (values String or int). */
	public static Bundle parameter(Object... keyValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			String key = String.valueOf(keyValues[i]);
			Object value = keyValues[i + 1];
			if (value instanceof Integer)
				bundle.putInt(key, (Integer) value);
			else
				bundle.putString(key, value == null ? null : value.toString());
		}
		return bundle;
	}

	/** A parameter of this page; throws when the page was given none of that name. */
	public String getString(String key) {
		Bundle extras = getIntent().getExtras();
		if (extras == null || !extras.containsKey(key))
			throw new IllegalArgumentException("no parameter " + key);
		Object value = extras.get(key);
		return value == null ? null : value.toString();
	}

	/** A number parameter of this page, 0 when missing or not a number. */
	public int getInt(String key) {
		Bundle extras = getIntent().getExtras();
		Object value = extras == null ? null : extras.get(key);
		if (value instanceof Integer)
			return (Integer) value;
		try {
			return value == null ? 0 : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The class name of the page that started this one. */
	public String getRequestPage() {
		return getIntent().getStringExtra(PageManager.REQUEST_PAGE);
	}

	/** Gives the result to the page that requested this one, and closes this one. */
	public void setResult(Bundle result) {
		setResult(RESULT_OK, new Intent().putExtras(result));
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		final Bundle result = data != null && data.getExtras() != null ? new Bundle(data.getExtras()) : new Bundle();
		try {
			if (requestCode == PICK_IMAGES) {
				ArrayList<String> paths = new ArrayList<String>();
				ClipData clip = data == null ? null : data.getClipData();
				if (clip != null)
					for (int i = 0; i < clip.getItemCount(); i++)
						paths.add(localCopy(clip.getItemAt(i).getUri()));
				else if (data != null && data.getData() != null)
					paths.add(localCopy(data.getData()));
				result.putStringArray("selected-images", paths.toArray(new String[0]));
			} else if (requestCode == PICK_IMAGE) {
				if (data != null && data.getData() != null)
					result.putString("selected-image", localCopy(data.getData()));
				else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap)
					result.putString("selected-image", savePhoto((Bitmap) data.getExtras().get("data")));
			}
		} catch (Exception e) {
			Log.e("Page", "picture", e);
			return;
		}
		PageManager.getInstance().run(this, new Runnable() {
			@Override
			public void run() {
				onResult(requestCode, result);
			}
		});
	}

	private java.io.File newPicture() {
		java.io.File folder = new java.io.File(getCacheDir(), "pictures");
		folder.mkdirs();
		return new java.io.File(folder, System.currentTimeMillis() + "-" + folder.list().length + ".jpg");
	}

	/** A picked picture as a file of its own (pages send file paths). */
	private String localCopy(Uri uri) throws Exception {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		java.io.File file = newPicture();
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > -1)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
		return file.getPath();
	}

	private String savePhoto(Bitmap photo) throws Exception {
		java.io.File file = newPicture();
		OutputStream out = new FileOutputStream(file);
		try {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}

	/** Lets the user pick pictures; they come to onResult(PICK_IMAGES, "selected-images"). */
	public void choosePictures() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent, PICK_IMAGES);
	}

	// ---------- talking to the user ----------

	public void tip(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void alert(String message) throws Exception {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public void confirm(String title, String message, final ConfirmHandler handler) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PageManager.getInstance().run(Page.this, new Runnable() {
							@Override
							public void run() {
								handler.confirm();
							}
						});
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						PageManager.getInstance().run(Page.this, new Runnable() {
							@Override
							public void run() {
								handler.cancel();
							}
						});
					}
				}).show();
	}

	/** Sharing is a service this app does not have: the listener hears that it failed. */
	public void share(String title, String content, String url, String imageUrl, final ShareListener listener) {
		PageManager.getInstance().run(this, new Runnable() {
			@Override
			public void run() {
				listener.onFailure(-1, getString(R.string.share_unavailable));
			}
		});
	}

	public void showSoftInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/** Applies the work to each element whose id matches the pattern. */
	public void traverse(String idPattern, Executable work) throws Exception {
		Pattern pattern = Pattern.compile(idPattern);
		for (Element element : Tree.all(root))
			if (element.getId() != null && pattern.matcher(element.getId()).matches())
				work.modify(element);
	}

	/** Posts the Input, Password, Textarea, Hidden and File elements the page made to createForm() (see Form). */
	public void submit() {
		try {
			new Form(this, createForm(), Tree.fields(this)).go();
		} catch (Exception e) {
			deliver(Form.MISSION, null, e);
		}
	}
}
