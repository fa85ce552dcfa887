/*
 * Photo editing screen that loads one picture from the Uri string passed under "imageToShare-uri",
 * shows it in an ImageView inside rootLayout sized to the picture, and lets the user tint it with
 * filters and lay picture stickers (StickerView1) and text stickers (StickerTextView) over it.
 * Toolbar buttons toggle panels of choices, and handlers that switch on the tapped view's id act
 * on the current picture sticker (mCurrentView) or the current text sticker (static
 * currentTextSticker). Only one sticker of either kind shows its edit controls at a time. Saving
 * runs through AsyncTaskRunnerSave, which waits, then on the UI thread captures rootLayout, writes
 * a PNG and opens ShareActivity with the file Uri. A MoPub banner and interstitial are loaded in
 * onCreate and destroyed in onDestroy.
 */
package com.dalladex.easyblur;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements the banner and interstitial listener callbacks near the end of the class; onCreate
 * also stores this instance in My_Application.img_effect, the entry point for the TextEditor side.
 */
public class EffectsActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener,
		MoPubView.BannerAdListener, My_Application.TextEditor {
	/**
	 * Shadow width for the current text sticker: copied from a new sticker's getShadowWidth, then
	 * overwritten by the shadow seek bar's progress, and passed to Shadow by applyShadowColor.
	 */
	int shadowWidth = 0;
	ImageButton saveButton;
	/**
	 * Last progress of the text size seek bar; onStopTrackingTouch writes it back into the bar.
	 */
	int textSize = 10;
	/**
	 * Drawable of the most recently added picture sticker, set by Applycolor or the stickers
	 * button just before addStickerView reads it.
	 */
	int stickerResId;
	/**
	 * Picture stickers in list order: addStickerView appends, onDeleteClick removes, onTop moves
	 * one to the end.
	 */
	private ArrayList<View> mViews;
	/**
	 * Text sticker counterpart of mViews, reordered by a text sticker's onTop callback.
	 */
	private ArrayList<View> mViews1;
	/**
	 * Picture sticker that is in edit mode; null until the first picture sticker is added.
	 */
	private StickerView1 mCurrentView;
	Context context;
	ImageButton alignButton;
	ImageButton colorButton;
	ImageButton fontButton;
	ImageButton sizeButton;
	ImageButton shadowButton;
	ImageButton rightAlignButton;
	ImageButton leftAlignButton;
	ImageButton centerAlignButton;
	ImageButton boldButton;
	ImageButton underlineButton;

	/**
	 * Image decoded from inputUri in onCreate; its pixel size fixes the size of rootLayout.
	 */
	Bitmap sourceBitmap;
	/**
	 * Last image shown; starts as sourceBitmap and is replaced by each filter result.
	 */
	Bitmap filteredBitmap;
	/**
	 * Unfiltered copy rebuilt by GetOrizinalImage before every filter, so a filter never runs on
	 * the previous filter's output.
	 */
	Bitmap originalBitmap;
	ImageView imageView;
	/**
	 * Set to true once the add text button has been pressed.
	 */
	boolean textEditing;
	/**
	 * The panels and layouts below are static, so they are shared across instances and point at
	 * the views of the activity whose onCreate ran last.
	 */
	static HorizontalScrollView shadowColorPanel;
	static HorizontalScrollView colorPanel;
	static HorizontalScrollView fontPanel;
	static TextView addTextLabel;
	static ImageButton addTextButton;
	HorizontalScrollView effectsScroll;
	public static HorizontalScrollView stickercolorscroll;
	public static HorizontalScrollView DifferentPattrens;
	static RelativeLayout sizeSeekLayout;
	static RelativeLayout shadowSeekLayout;
	/**
	 * Text sticker that the color, font, shade, shadow, size and format handlers change; null
	 * until the first text is added, and static like the panels.
	 */
	static StickerTextView currentTextSticker;
	static RelativeLayout rootLayout;
	static LinearLayout modifyTextLayout;
	static LinearLayout formatAlignLayout;
	TextView stickersLabel;
	TextView effectLabel;
	ImageButton effectButton;
	/**
	 * Typeface last chosen; apply_format compares the sticker's font against it by reference to
	 * decide between bold and normal.
	 */
	Typeface currentTypeface = Typeface.DEFAULT;
	Uri inputUri;
	/**
	 * One dialog reused for every double tap on a text sticker; setUpdateText points it at the
	 * tapped sticker before it is shown.
	 */
	DialogView_Window textDialog;
	ImageButton stickersButton;
	SeekBar textSizeSeek;
	SeekBar shadowColorSeek;
	/**
	 * Shadow color last chosen; the shadow width seek bar reuses it so changing the width keeps
	 * the color.
	 */
	int shadowColor;
	RelativeLayout icon1Layout;
	RelativeLayout icon4Layout;
	RelativeLayout icon5Layout;
	RelativeLayout icon6Layout;
	TextView label1;
	TextView label2;
	TextView label3;
	TextView label4;
	TextView label5;
	/**
	 * Lets the underline button choose between adding and removing the underline; apply_format
	 * sets it.
	 */
	boolean underlined = false;
	/**
	 * Uri of the last saved file; saveImage hands it to ShareActivity, and saveBitmap returns it
	 * when given nothing to save.
	 */
	Uri savedUri;

	static {
		// Runs once when the class is loaded, so the native NativeImageProcessor library is in the
		// process before any instance method runs.
		System.loadLibrary("NativeImageProcessor");
	}

	/**
	 * Decodes the drawable, sizes the sticker to rootLayout's current width and height, wires its
	 * callbacks, adds it over the whole image, appends it to mViews and makes it the one being
	 * edited.
	 */
	private void addStickerView(int resId) {
		final StickerView1 stickerView = new StickerView1(getApplicationContext());
		stickerView
				.setBitmap(BitmapFactory.decodeResource(context.getResources(), resId),
						rootLayout.getWidth(),
						rootLayout.getHeight());
		// Callbacks from the sticker itself; each one captures stickerView, the sticker that was
		// created here.
		stickerView.setOperationListener(new StickerView1.OperationListener() {
			@Override
			public void onDeleteClick() {
				// Removes the sticker from both mViews and rootLayout so the list and the layout
				// stay in step.
				mViews.remove(stickerView);
				rootLayout.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView1 stickerView) {
				if (currentTextSticker != null) {
					currentTextSticker.setControlItemsHidden(true);
				}
				// Selecting a picture sticker hides the text formatting bar.
				if (modifyTextLayout.getVisibility() == View.VISIBLE)
					modifyTextLayout.setVisibility(View.INVISIBLE);
				// mCurrentView is non-null here, since addStickerView made a sticker current
				// before any of its callbacks could fire; the old one leaves edit mode before the
				// tapped one enters it.
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);


			}

			@Override
			public void onRotate(StickerView1 stickerView) {
				// Selects like onEdit, and bringToFront also draws the rotated sticker above its
				// siblings in rootLayout.
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
				mCurrentView.bringToFront();
			}

			@Override
			public void onTop(StickerView1 stickerView) {
				// Moves the sticker to the end of mViews, e.g. [A, B, C] with onTop(A) becomes [B,
				// C, A]; a sticker already last returns at once. Only the list changes, not
				// rootLayout's drawing order.
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				StickerView1 stickerTemp = (StickerView1) mViews.remove(position);
				mViews.add(mViews.size(), stickerTemp);
			}

			@Override
			public void onNext(StickerView1 stickerView) {
			}
		});

		// MATCH_PARENT makes the sticker's view span the whole of rootLayout, the same area as the
		// image.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(stickerView, params);
		mViews.add(stickerView);
		// Done last, so the new sticker is selected and any text sticker's controls are hidden.
		setCurrentEdit(stickerView);
	}

	/**
	 * Makes a picture sticker the only selection: hides the text sticker's controls and takes the
	 * old picture sticker out of edit mode before the new one enters it.
	 */
	private void setCurrentEdit(StickerView1 stickerView) {
		if (currentTextSticker != null) {
			currentTextSticker.setControlItemsHidden(true);
		}
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);

	}

	/**
	 * Text counterpart of setCurrentEdit: the picture sticker leaves edit mode but mCurrentView
	 * still refers to it, and the given text sticker shows its controls.
	 */
	private void setCurrentEdit1(StickerTextView sticker) {
		if (currentTextSticker != null) {
			currentTextSticker.setControlItemsHidden(true);
		}
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		currentTextSticker = sticker;
		sticker.setControlItemsHidden(false);
	}

	/**
	 * Maps the tapped view id to a sticker drawable and adds it; ids not listed return without
	 * adding. From col17 on the drawable number is one less than the id number, e.g. col20 adds
	 * st19.
	 */
	public void Applycolor(View view) {
		switch (view.getId()) {
			case R.id.col1:
				stickerResId = R.drawable.st1;
				break;

			case R.id.col2:
				stickerResId = R.drawable.st2;
				break;
			case R.id.col3:
				stickerResId = R.drawable.st3;
				break;
			case R.id.col4:
				stickerResId = R.drawable.st4;
				break;
			case R.id.col5:
				stickerResId = R.drawable.st5;
				break;
			case R.id.col6:
				stickerResId = R.drawable.st6;
				break;
			case R.id.col7:
				stickerResId = R.drawable.st7;
				break;
			case R.id.col8:
				stickerResId = R.drawable.st8;
				break;
			case R.id.col9:
				stickerResId = R.drawable.st9;
				break;
			case R.id.col10:
				stickerResId = R.drawable.st10;
				break;
			case R.id.col11:
				stickerResId = R.drawable.st11;
				break;
			case R.id.col12:
				stickerResId = R.drawable.st12;
				break;
			case R.id.col13:
				stickerResId = R.drawable.st13;
				break;
			case R.id.col14:
				stickerResId = R.drawable.st14;
				break;
			case R.id.col15:
				stickerResId = R.drawable.st15;
				break;
			case R.id.col17:
				stickerResId = R.drawable.st16;
				break;
			case R.id.col18:
				stickerResId = R.drawable.st17;
				break;
			case R.id.col19:
				stickerResId = R.drawable.st18;
				break;
			case R.id.col20:
				stickerResId = R.drawable.st19;
				break;
			case R.id.col21:
				stickerResId = R.drawable.st20;
				break;
			default:
				return;
		}
		addStickerView(stickerResId);
	}

	/**
	 * Loads the picture from inputUri into imageView again and draws that drawable at its
	 * intrinsic size into a new ARGB_8888 bitmap, so each filter starts from the unfiltered
	 * picture. imageView shows the plain picture until the caller sets the filter result.
	 */
	public void GetOrizinalImage() {
		imageView.setImageURI(inputUri);
		Drawable drawing = imageView.getDrawable();
		originalBitmap = Bitmap.createBitmap(drawing.getIntrinsicWidth(), drawing.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(originalBitmap);
		drawing.draw(canvas);
	}

	/**
	 * Each case rebuilds originalBitmap, builds a Filter holding one subfilter, runs it and shows
	 * the result, also keeping it in filteredBitmap. An id with no case changes neither the view
	 * nor filteredBitmap.
	 */
	public void applyFilter(View v) {
		Filter filter;
		SubFilter subFilter = null;
		switch (v.getId()) {
			case R.id.effect1:
				GetOrizinalImage();
				filter = new Filter();
				// Saturation factor 2.3; effect20 uses the stronger 4.3.
				subFilter = new SaturationSubfilter(2.3f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect2:
				GetOrizinalImage();
				filter = new Filter();
				// ColorOverlaySubfilter takes the overlay depth, then red, green and blue
				// fractions; effect2 overlays at depth 100 with red 0.7, green 0 and blue 1. The
				// other overlay cases differ only in these three fractions.
				subFilter = new ColorOverlaySubfilter(100, 0.7f, 0.0f, 1f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect3:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.2f, 0.2f, 0.0f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect4:
				GetOrizinalImage();
				filter = new Filter();
				// Contrast factor 1.2, a mild increase.
				subFilter = new ContrastSubfilter(1.2f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect5:
				GetOrizinalImage();
				filter = new Filter();
				// Brightness offset of 30 added to the pixels.
				subFilter = new BrightnessSubfilter(30);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect6:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.0f, 0.4f, 1f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect7:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.5f, 0.5f, 0.5f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect8:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.1f, 1.0f, 0.8f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect9:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.3f, 0.5f, 0.0f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect10:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.8f, 0.0f, 0.5f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect11:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 1.0f, 0.5f, 0.0f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect12:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.0f, 0.0f, 1f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;


			case R.id.effect13:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 1.0f, 0.5f, 0.0f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect14:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.3f, 0.0f, 0.8f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;

			case R.id.effect16:
				GetOrizinalImage();
				filter = new Filter();
				// Tone curve knots for all RGB channels together: ends pinned at 0 and 255, input
				// 100 lifted to 159, which brightens the midtones. The null arguments leave the
				// separate red, green and blue curves unset.
				Point[] point = {
						new Point(0, 0),
						new Point(100, 159),
						new Point(255, 255)
				};
				subFilter = new ToneCurveSubfilter(point, null, null, null);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;

			case R.id.effect17:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.8f, 0.0f, 0.0f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect18:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new ColorOverlaySubfilter(100, 0.0f, 0.6f, 0.0f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect19:
				GetOrizinalImage();
				filter = new Filter();
				// Same curve shape as effect16 but input 100 is lifted to 200, a stronger
				// brightening.
				Point[] point3 = {
						new Point(0, 0),
						new Point(100, 200),
						new Point(255, 255)
				};
				subFilter = new ToneCurveSubfilter(point3, null, null, null);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;
			case R.id.effect20:
				GetOrizinalImage();
				filter = new Filter();
				subFilter = new SaturationSubfilter(4.3f);
				filter.addSubFilter(subFilter);
				filteredBitmap = filter.processFilter(originalBitmap);
				imageView.setImageBitmap(filteredBitmap);
				break;


		}
	}

	/**
	 * Maps the tapped font button to an asset path, loads the Typeface from assets on each tap,
	 * keeps it in currentTypeface and applies it to the current text sticker in normal style.
	 * Unknown ids return before any of this. onCreate previews each button in the same file.
	 */
	public void applyFonts(View v) {
		String path = null;
		AssetManager mgr = getAssets();


		switch (v.getId()) {
			case R.id.btn1:
				path = "fonts/ALGER.TTF";
				break;
			case R.id.btn2:
				path = "fonts/arialbd.ttf";
				break;
			case R.id.btn3:
				path = "fonts/arizonia_regular_0.ttf";
				break;
			case R.id.btn4:
				path = "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF";
				break;
			case R.id.btn5:
				path = "fonts/BELL.TTF";
				break;
			case R.id.btn6:
				path = "fonts/BELLB.TTF";
				break;
			case R.id.btn7:
				path = "fonts/BELLI.TTF";
				break;
			case R.id.btn8:
				path = "fonts/bernhc.TTF";
				break;
			case R.id.btn9:
				path = "fonts/broadw.TTF";
				break;
			case R.id.btn10:
				path = "fonts/brushsci.TTF";
				break;
			case R.id.btn11:
				path = "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf";
				break;
			case R.id.btn12:
				path = "fonts/castelar.TTF";
				break;
			case R.id.btn13:
				path = "fonts/dancingScript-Regular.otf";
				break;
			case R.id.btn14:
				path = "fonts/forte.TTF";
				break;
			case R.id.btn15:
				path = "fonts/Hugs & Kisses xoxo Demo.ttf";
				break;
			case R.id.btn16:
				path = "fonts/kitten.swash.ttf";
				break;
			case R.id.btn17:
				path = "fonts/magnet.TTF";
				break;
			case R.id.btn18:
				path = "fonts/misteral.TTF";
				break;
			case R.id.btn19:
				path = "fonts/rage.TTF";
				break;
			case R.id.btn20:
				path = "fonts/remachinescript_personal_use.ttf";
				break;
			case R.id.btn21:
				path = "fonts/SCRIPTBL.TTF";
				break;
			case R.id.btn22:
				path = "fonts/showg.TTF";
				break;
			case R.id.btn23:
				path = "fonts/Sofia-Regular.otf";
				break;
			case R.id.btn24:
				path = "fonts/ufonts.com_matura-mt-script-capitals.ttf";
				break;
			case R.id.btn25:
				path = "fonts/VINERITC.TTF";
				break;
			case R.id.btn26:
				path = "fonts/VIVALDII.TTF";
				break;
			case R.id.btn27:
				path = "fonts/VLADIMIR.TTF";
				break;
			case R.id.btn28:
				path = "fonts/harangton.TTF";
				break;
			case R.id.btn29:
				path = "fonts/GIGI.TTF";
				break;
			case R.id.btn30:
				path = "fonts/Mathlete-Bulky.otf";
				break;
			case R.id.btn31:
				path = "fonts/MTCORSVA.TTF";
				break;
			case R.id.btn32:
				path = "fonts/NIAGENG.TTF";
				break;
			case R.id.btn33:
				path = "fonts/BOD_BLAR.TTF";
				break;
			case R.id.btn34:
				path = "fonts/mtscriptcapitals.ttf";
				break;
			default:
				return;
		}
		// currentTypeface is replaced here, so a later bold tap compares the sticker's font
		// against this new object.
		currentTypeface = Typeface.createFromAsset(mgr, path);
		currentTextSticker.setFontFace(currentTypeface, Typeface.NORMAL);
	}

	/**
	 * Decodes the pattern drawable for the tapped view and passes it to the current text sticker's
	 * Shade; with no text sticker or an unknown id nothing is decoded. Each tap decodes a fresh
	 * bitmap.
	 */
	public void applyShade(View view) {
		if (currentTextSticker == null) {
			return;
		}
		Bitmap bitmap = null;
		switch (view.getId()) {
			case R.id.pattren1:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img1);
				break;
			case R.id.pattren2:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img2);
				break;
			case R.id.pattren3:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img3);
				break;
			case R.id.pattren4:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img4);
				break;
			case R.id.pattren5:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img5);
				break;
			case R.id.pattren6:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img6);
				break;
			case R.id.pattren7:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img7);
				break;
			case R.id.pattren8:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img8);
				break;
			case R.id.pattren9:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img9);
				break;
			case R.id.pattren10:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img10);
				break;
			case R.id.pattren11:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img11);
				break;
			case R.id.pattren12:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img12);
				break;
			case R.id.pattren13:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img13);
				break;
			case R.id.pattren14:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img14);
				break;
			case R.id.pattren15:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img15);
				break;
			case R.id.pattren16:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img16);
				break;
			case R.id.pattren17:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img17);
				break;
			case R.id.pattren18:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img18);
				break;
			case R.id.pattren19:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img20);
				break;

			default:
				return;
		}
		currentTextSticker.Shade(bitmap);
	}


	/**
	 * Hides the pattern scroll first, even when there is no text sticker. A known id stores the
	 * color in shadowColor and applies it with the current shadowWidth and the fixed values -2.0f
	 * and -2.0f; an unknown id returns with shadowColor unchanged.
	 */
	public void applyShadowColor(View view) {
		DifferentPattrens.setVisibility(View.INVISIBLE);
		if (currentTextSticker == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.shadow_color1:

				shadowColor = Color.GREEN;
				break;
			case R.id.shadow_color2:
				shadowColor = Color.BLUE;
				break;
			case R.id.shadow_color3:
				shadowColor = Color.CYAN;
				break;
			case R.id.shadow_color4:
				shadowColor = Color.BLACK;
				break;
			case R.id.shadow_color5:
				shadowColor = Color.YELLOW;
				break;
			case R.id.shadow_color6:
				shadowColor = Color.DKGRAY;
				break;
			case R.id.shadow_color7:
				shadowColor = Color.GRAY;
				break;
			case R.id.shadow_color8:
				shadowColor = Color.LTGRAY;
				break;
			case R.id.shadow_color9:
				shadowColor = Color.MAGENTA;
				break;
			case R.id.shadow_color10:
				shadowColor = Color.RED;
				break;
			case R.id.shadow_color11:
				shadowColor = Color.parseColor("#18ffff");

				break;

			case R.id.shadow_color12:
				shadowColor = Color.parseColor("#434ee9");

				break;
			case R.id.shadow_color13:
				shadowColor = Color.parseColor("#b57288");

				break;
			case R.id.shadow_color14:
				shadowColor = Color.parseColor("#fc815b");

				break;
			case R.id.shadow_color15:
				shadowColor = Color.parseColor("#FFFFFF");

				break;

			default:
				return;
		}
		currentTextSticker.Shadow(shadowWidth, -2.0f, -2.0f, shadowColor);
	}

	/**
	 * Alignment buttons set the gravity on the current text sticker. Bold applies BOLD only when
	 * the sticker's font is the same object as currentTypeface; otherwise it applies
	 * currentTypeface in normal style, so a later tap can then make it bold. Underline sets the
	 * flag the underline button reads.
	 */
	public void apply_format(View view) {
		if (currentTextSticker == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.right_align:
				currentTextSticker.setText_Allignment(Gravity.RIGHT);
				break;
			case R.id.leftAlign:
				currentTextSticker.setText_Allignment(Gravity.LEFT);
				break;
			case R.id.center_align:
				currentTextSticker.setText_Allignment(Gravity.CENTER);
				break;
			case R.id.bold:
				// == compares Typeface references, not the font files behind them.
				if (currentTextSticker.getFontType() == currentTypeface) {
					currentTextSticker.setFontFace(currentTypeface, Typeface.BOLD);
					return;
				} else {
					currentTextSticker.setFontFace(currentTypeface, Typeface.NORMAL);
				}
				break;
			case R.id.underline:
				currentTextSticker.setUnderline();
				underlined = true;
				return;
			default:
				return;
		}
	}

	/**
	 * Every case calls RemoveShade before setting the color, so a solid color replaces any pattern
	 * from applyShade. Color.argb with alpha 255 gives opaque colors; unknown ids return without
	 * touching the sticker.
	 */
	public void applycolor(View view) {
		if (currentTextSticker == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.color19:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#FFFFFF"));
				break;
			case R.id.color20:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#000000"));
				break;
			case R.id.color1_indian_red:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 176, 23, 31));
				break;
			case R.id.color2:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 255, 255, 0));
				break;
			case R.id.color3:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 255, 0, 0));
				break;
			case R.id.color4:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 0, 255, 255));
				break;
			case R.id.color5:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#1A37DF"));
				break;
			case R.id.color6:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 255, 0, 255));
				break;
			case R.id.color7:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 142, 56, 142));
				break;
			case R.id.color8:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 113, 113, 198));
				break;
			case R.id.color9:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 142, 142, 56));
				break;
			case R.id.color10:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 198, 113, 113));
				break;
			case R.id.color11:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.argb(255, 255, 165, 0));
				break;
			case R.id.color12:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#2e9f83"));
				break;
			case R.id.color13:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#666633"));
				break;
			case R.id.color14:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#ffcc66"));
				break;
			case R.id.color15:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#006699"));
				break;
			case R.id.color17:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#f58996"));
				break;
			case R.id.color18:
				currentTextSticker.RemoveShade();
				currentTextSticker.setTextColor(Color.parseColor("#900c3e"));
				break;
			default:
				return;
		}

	}


	/**
	 * Sets up ads first, then reads the picture; if it can't be decoded the activity finishes
	 * before any other view is looked up. After that it binds views, sizes rootLayout to the
	 * picture and installs all toolbar, seek bar and format listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effects);
		// getSupportActionBar can return null when the theme has no action bar, hence the check.
		if (getSupportActionBar() != null) getSupportActionBar().hide();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Added on every version as well, so fullscreen holds even where the older branch did not
		// run.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Banner is loaded at once; this activity is its listener, see onBannerLoaded and
		// onBannerFailed.
		moPubView = findViewById(R.id.banner_mopubview);
		moPubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		moPubView.setBannerAdListener(this);
		moPubView.loadAd();

		// load() does not block: if the ad is already ready it shows now, otherwise forceRefresh
		// asks again and onInterstitialLoaded shows it once it arrives.
		mInterstitial = new MoPubInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
		if (mInterstitial.isReady()) {
			mInterstitial.show();
		} else {
			mInterstitial.forceRefresh();
		}

		icon1Layout = findViewById(R.id.icon1);
		icon4Layout = findViewById(R.id.icon4);
		icon5Layout = findViewById(R.id.icon5);
		icon6Layout = findViewById(R.id.icon6);
		imageView = findViewById(R.id.gl_Image);
		// Same extra key saveImage uses when it hands the saved file to ShareActivity.
		inputUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
		InputStream is = null;
		if (inputUri == null) {
			return;
		} else {
			try {
				is = getContentResolver().openInputStream(inputUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
		// When the stream could not be opened, is stays null, no bitmap is decoded and the screen
		// closes.
		sourceBitmap = BitmapFactory.decodeStream(is);
		if (sourceBitmap == null) {
			finish();
			return;
		}
		// Until a filter runs, the shown and the filtered image are the same object.
		filteredBitmap = sourceBitmap;
		imageView.setImageBitmap(sourceBitmap);

		addTextLabel = findViewById(R.id.addTextpart);
		stickersLabel = findViewById(R.id.stickers_text);
		effectLabel = findViewById(R.id.effect_text);
		label1 = findViewById(R.id.text1);
		label2 = findViewById(R.id.text2);
		label3 = findViewById(R.id.text3);
		label4 = findViewById(R.id.text4);
		label5 = findViewById(R.id.text5);
		effectsScroll = findViewById(R.id.effectsscroll);
		stickercolorscroll = findViewById(R.id.sticker_color);
		DifferentPattrens = findViewById(R.id.PatternScroll);

		stickersButton = findViewById(R.id.stickers);
		saveButton = findViewById(R.id.save_image);
		modifyTextLayout = findViewById(R.id.linear_modifytextButton);
		alignButton = findViewById(R.id.font_alligment);
		colorButton = findViewById(R.id.changeColor);
		fontButton = findViewById(R.id.font_changing);
		sizeButton = findViewById(R.id.seek_opacityId);
		shadowButton = findViewById(R.id.shadow_btnID);
		// Must be set before the dialog below is built; addStickerView also reads resources
		// through context.
		context = this;
		textDialog = new DialogView_Window(context);
		sizeSeekLayout = findViewById(R.id.relative_seekbar);
		shadowSeekLayout = findViewById(R.id.relative_seekbar1);
		// Both sticker lists are created here, so sticker callbacks only work after onCreate
		// reached this line.
		mViews = new ArrayList<>();
		mViews1 = new ArrayList<>();
		rootLayout = findViewById(R.id.Root_layout);

		effectButton = findViewById(R.id.effect);
		textSizeSeek = findViewById(R.id.textOpacoty_seek);
		shadowColorSeek = findViewById(R.id.seek_shadowColor);
		colorPanel = findViewById(R.id.color_test);
		fontPanel = findViewById(R.id.font_test);
		shadowColorPanel = findViewById(R.id.shadow_color_test);
		formatAlignLayout = findViewById(R.id.format_allignment);
		addTextButton = findViewById(R.id.addText);

		System.out.println("Image width  *************" + sourceBitmap.getWidth() + " " + sourceBitmap.getHeight());
		// Layout params are in pixels, so rootLayout asks for exactly the decoded picture's width
		// and height, centered in its parent; getScreenShot later captures this layout.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(),
				sourceBitmap.getHeight());
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.setLayoutParams(params);

		// A touch on the bare image deselects both kinds of sticker and always consumes the event,
		// even when nothing was selected.
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (currentTextSticker == null && mCurrentView == null) {
					return true;
				}
				if (currentTextSticker != null) {
					currentTextSticker.setControlItemsHidden(true);
				}
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				return true;
			}
		});
		// Highlights the Effects tab, hides every text tool panel and toggles the effects strip; a
		// strip in any state other than INVISIBLE is hidden.
		effectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addTextLabel.setTextColor(Color.WHITE);
				stickersLabel.setTextColor(Color.WHITE);
				effectLabel.setTextColor(Color.parseColor("#6DE2D4"));
				effectButton.setColorFilter(Color.parseColor("#6DE2D4"));
				stickersButton.setColorFilter(0);
				addTextButton.setColorFilter(0);
				icon1Layout.setBackgroundColor(0);
				modifyTextLayout.setVisibility(View.INVISIBLE);
				shadowSeekLayout.setVisibility(View.INVISIBLE);
				sizeSeekLayout.setVisibility(View.INVISIBLE);
				shadowColorSeek.setVisibility(View.INVISIBLE);
				fontPanel.setVisibility(View.INVISIBLE);
				shadowColorPanel.setVisibility(View.INVISIBLE);
				colorPanel.setVisibility(View.INVISIBLE);
				textSizeSeek.setVisibility(View.INVISIBLE);
				if (effectsScroll.getVisibility() == View.INVISIBLE) {
					effectsScroll.setVisibility(View.VISIBLE);
				} else {
					effectsScroll.setVisibility(View.INVISIBLE);
				}
				stickercolorscroll.setVisibility(View.INVISIBLE);
				DifferentPattrens.setVisibility(View.INVISIBLE);
				formatAlignLayout.setVisibility(View.INVISIBLE);
			}
		});
		// Adds an st1 sticker on every tap, including the tap that closes the sticker panel, then
		// highlights the Stickers tab and toggles the sticker strip.
		stickersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerResId = R.drawable.st1;
				addStickerView(stickerResId);
				addTextLabel.setTextColor(Color.WHITE);
				stickersLabel.setTextColor(Color.parseColor("#6DE2D4"));
				effectLabel.setTextColor(Color.WHITE);
				stickersButton.setColorFilter(Color.parseColor("#6DE2D4"));
				effectButton.setColorFilter(0);
				addTextButton.setColorFilter(0);
				icon1Layout.setBackgroundColor(0);
				modifyTextLayout.setVisibility(View.INVISIBLE);
				shadowSeekLayout.setVisibility(View.INVISIBLE);
				sizeSeekLayout.setVisibility(View.INVISIBLE);
				shadowColorSeek.setVisibility(View.INVISIBLE);
				fontPanel.setVisibility(View.INVISIBLE);
				shadowColorPanel.setVisibility(View.INVISIBLE);
				colorPanel.setVisibility(View.INVISIBLE);
				textSizeSeek.setVisibility(View.INVISIBLE);
				if (stickercolorscroll.getVisibility() == View.INVISIBLE) {
					stickercolorscroll.setVisibility(View.VISIBLE);
				} else {
					stickercolorscroll.setVisibility(View.INVISIBLE);
				}
				DifferentPattrens.setVisibility(View.INVISIBLE);
				effectsScroll.setVisibility(View.INVISIBLE);
				formatAlignLayout.setVisibility(View.INVISIBLE);
			}
		});
		// Creates a new text sticker with default text, the BELL font, black text, a white shadow
		// of width 0 and size 24, shows the text formatting bar and selects the new sticker.
		addTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deselectbuttoncolorchange();
				textEditing = true;
				addTextButton.setColorFilter(Color.parseColor("#6DE2D4"));
				addTextLabel.setTextColor(Color.parseColor("#6DE2D4"));
				effectButton.setColorFilter(0);
				stickersLabel.setTextColor(Color.WHITE);
				effectLabel.setTextColor(Color.WHITE);
				stickersButton.setColorFilter(0);
				icon4Layout.setBackgroundColor(0);
				stickercolorscroll.setVisibility(View.INVISIBLE);
				DifferentPattrens.setVisibility(View.INVISIBLE);
				formatAlignLayout.setVisibility(View.INVISIBLE);
				modifyTextLayout.setVisibility(View.VISIBLE);
				effectsScroll.setVisibility(View.INVISIBLE);


				final StickerTextView stickeText = new StickerTextView(getApplicationContext());
				stickeText.setText("Double tap to Edit");
				currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF");
				stickeText.setFontFace(currentTypeface, Typeface.NORMAL);
				stickeText.setTextColor(Color.BLACK);
				stickeText.setShadowColor(Color.WHITE, 0);
			    stickeText.setTextSize(24.0f);
				// Copies the new sticker's shadow values into the fields and the seek bar, so the
				// shadow controls start from what the sticker really uses.
				shadowColor = stickeText.getShadowColor();
				shadowWidth = stickeText.getShadowWidth();
				shadowColorSeek.setProgress(shadowWidth);
				// Callbacks from the text sticker: a tap opens the shared textDialog on it, delete
				// removes it from rootLayout, edit selects it and shows the formatting bar, top
				// reorders mViews1.
				stickeText.setOperationListener(new StickerView.OperationListener() {

					@Override
					public void onClick(final MotionEvent motionEvent) {
						textDialog.setUpdateText(stickeText);
						textDialog.show();
					}

					@Override
					public void onDelete() {
						rootLayout.removeView(stickeText);
					}

					@Override
					public void onEdit(final View.OnTouchListener touchListener) {
						if (mCurrentView != null)
							mCurrentView.setInEdit(false);
						if (currentTextSticker != null)
							currentTextSticker.setControlItemsHidden(true);

						currentTextSticker = stickeText;
						currentTextSticker.setControlItemsHidden(false);

						modifyTextLayout.setVisibility(View.VISIBLE);
						if (stickercolorscroll.getVisibility() == View.VISIBLE) {
							stickercolorscroll.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onTop(final View.OnTouchListener touchListener) {
						int position = mViews1.indexOf(stickeText);
						if (position == mViews1.size() - 1) {
							return;
						}
						StickerTextView stickerTemp = (StickerTextView) mViews1.remove(position);
						mViews1.add(mViews1.size(), stickerTemp);
					}
				});
				rootLayout.addView(stickeText);
				// Counter of text stickers added; onDestroy and the back confirmation reset it to
				// 0.
				Booleanclass.textstickercount++;
				setCurrentEdit1(stickeText);
				// Only asks the runtime for a collection, see freeMemory.
				freeMemory();

			}
		});
		stickersButton.setColorFilter(0);
		// Registers this activity in the application so other code can reach it.
		My_Application.img_effect=this;

		// The five text tools share one pattern: with no text sticker a toast asks for text;
		// otherwise the tool's label and icon are highlighted, the others are cleared, the other
		// panels are hidden and this tool's panel is toggled. Align toggles formatAlignLayout.
		alignButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (currentTextSticker == null) {
					Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT).show();
					return;
				} else {
					label1.setTextColor(Color.parseColor("#6DE2D4"));
					label2.setTextColor(Color.WHITE);
					label3.setTextColor(Color.WHITE);
					label4.setTextColor(Color.WHITE);
					label5.setTextColor(Color.WHITE);
					stickercolorscroll.setVisibility(View.INVISIBLE);
					shadowButton.setBackgroundColor(Color.TRANSPARENT);
					shadowButton.setColorFilter(Color.parseColor("#00ffffff"));
					colorButton.setBackgroundColor(Color.TRANSPARENT);
					colorButton.setColorFilter(Color.parseColor("#00ffffff"));
					sizeButton.setBackgroundColor(Color.TRANSPARENT);
					sizeButton.setColorFilter(Color.parseColor("#00ffffff"));
					fontButton.setBackgroundColor(Color.TRANSPARENT);
					fontButton.setColorFilter(0);
					alignButton.setBackgroundColor(Color.TRANSPARENT);
					alignButton.setColorFilter(Color.parseColor("#6DE2D4"));
					shadowSeekLayout.setVisibility(View.INVISIBLE);
					sizeSeekLayout.setVisibility(View.INVISIBLE);
					shadowColorSeek.setVisibility(View.INVISIBLE);
					fontPanel.setVisibility(View.INVISIBLE);
					shadowColorPanel.setVisibility(View.INVISIBLE);
					colorPanel.setVisibility(View.INVISIBLE);
					textSizeSeek.setVisibility(View.INVISIBLE);
					DifferentPattrens.setVisibility(View.INVISIBLE);
					if (formatAlignLayout.getVisibility() == View.INVISIBLE) {
						formatAlignLayout.setVisibility(View.VISIBLE);
					} else {
						formatAlignLayout.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentTextSticker == null) {
					Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT).show();
					return;
				} else {
					label1.setTextColor(Color.WHITE);
					label2.setTextColor(Color.parseColor("#6DE2D4"));
					label3.setTextColor(Color.WHITE);
					label4.setTextColor(Color.WHITE);
					label5.setTextColor(Color.WHITE);
					stickercolorscroll.setVisibility(View.INVISIBLE);
					shadowButton.setBackgroundColor(Color.TRANSPARENT);
					shadowButton.setColorFilter(Color.parseColor("#00ffffff"));
					alignButton.setBackgroundColor(Color.TRANSPARENT);
					alignButton.setColorFilter(Color.parseColor("#00ffffff"));
					sizeButton.setBackgroundColor(Color.TRANSPARENT);
					sizeButton.setColorFilter(Color.parseColor("#00ffffff"));
					fontButton.setBackgroundColor(Color.TRANSPARENT);
					fontButton.setColorFilter(0);
					colorButton.setColorFilter(Color.parseColor("#6DE2D4"));
					colorButton.setBackgroundColor(Color.TRANSPARENT);
					shadowSeekLayout.setVisibility(View.INVISIBLE);
					sizeSeekLayout.setVisibility(View.INVISIBLE);
					shadowColorSeek.setVisibility(View.INVISIBLE);
					fontPanel.setVisibility(View.INVISIBLE);
					shadowColorPanel.setVisibility(View.INVISIBLE);
					formatAlignLayout.setVisibility(View.INVISIBLE);
					textSizeSeek.setVisibility(View.INVISIBLE);
					// Opens the color panel only when the pattern scroll is also hidden; if either
					// is showing, the tap hides the color panel.
					if (colorPanel.getVisibility() == View.INVISIBLE && DifferentPattrens.getVisibility() == View.INVISIBLE) {
						colorPanel.setVisibility(View.VISIBLE);

					} else {
						colorPanel.setVisibility(View.INVISIBLE);

					}
				}
			}
		});
		// Size tool: the size layout and its seek bar are opened only when both are hidden, and
		// are otherwise hidden together.
		sizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentTextSticker == null) {
					Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT).show();
				} else {
					label3.setTextColor(Color.WHITE);
					label2.setTextColor(Color.WHITE);
					label1.setTextColor(Color.WHITE);
					label4.setTextColor(Color.parseColor("#6DE2D4"));
					label5.setTextColor(Color.WHITE);
					shadowButton.setBackgroundColor(Color.TRANSPARENT);
					shadowButton.setColorFilter(Color.parseColor("#00ffffff"));
					alignButton.setBackgroundColor(Color.TRANSPARENT);
					alignButton.setColorFilter(Color.parseColor("#00ffffff"));
					colorButton.setBackgroundColor(Color.TRANSPARENT);
					colorButton.setColorFilter(0);
					sizeButton.setBackgroundColor(Color.TRANSPARENT);
					sizeButton.setColorFilter(Color.parseColor("#6DE2D4"));
					fontButton.setBackgroundColor(Color.TRANSPARENT);
					fontButton.setColorFilter(0);
					stickercolorscroll.setVisibility(View.INVISIBLE);
					shadowSeekLayout.setVisibility(View.INVISIBLE);
					shadowColorSeek.setVisibility(View.INVISIBLE);
					shadowColorPanel.setVisibility(View.INVISIBLE);
					colorPanel.setVisibility(View.INVISIBLE);
					formatAlignLayout.setVisibility(View.INVISIBLE);
					fontPanel.setVisibility(View.INVISIBLE);
					DifferentPattrens.setVisibility(View.INVISIBLE);
					// The text size bar and its layout are shown or hidden together.
					if (textSizeSeek.getVisibility() == View.INVISIBLE && sizeSeekLayout.getVisibility() == View.INVISIBLE) {
						sizeSeekLayout.setVisibility(View.VISIBLE);
						textSizeSeek.setVisibility(View.VISIBLE);
					} else {
						sizeSeekLayout.setVisibility(View.INVISIBLE);
						textSizeSeek.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// Font tool: toggles fontPanel, whose buttons call applyFonts.
		fontButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentTextSticker == null) {
					Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT).show();
					return;
				} else {
					label4.setTextColor(Color.WHITE);
					label2.setTextColor(Color.WHITE);
					label3.setTextColor(Color.parseColor("#6DE2D4"));
					label1.setTextColor(Color.WHITE);
					label5.setTextColor(Color.WHITE);
					shadowButton.setBackgroundColor(Color.TRANSPARENT);
					shadowButton.setColorFilter(Color.parseColor("#00ffffff"));
					alignButton.setBackgroundColor(Color.TRANSPARENT);
					alignButton.setColorFilter(Color.parseColor("#00ffffff"));
					colorButton.setBackgroundColor(Color.TRANSPARENT);
					colorButton.setColorFilter(Color.parseColor("#00ffffff"));
					sizeButton.setBackgroundColor(Color.TRANSPARENT);
					sizeButton.setColorFilter(0);
					fontButton.setBackgroundColor(Color.TRANSPARENT);
					fontButton.setColorFilter(Color.parseColor("#6DE2D4"));
					shadowSeekLayout.setVisibility(View.INVISIBLE);
					sizeSeekLayout.setVisibility(View.INVISIBLE);
					shadowColorSeek.setVisibility(View.INVISIBLE);
					shadowColorPanel.setVisibility(View.INVISIBLE);
					colorPanel.setVisibility(View.INVISIBLE);
					formatAlignLayout.setVisibility(View.INVISIBLE);
					textSizeSeek.setVisibility(View.INVISIBLE);
					stickercolorscroll.setVisibility(View.INVISIBLE);
					DifferentPattrens.setVisibility(View.INVISIBLE);
					if (fontPanel.getVisibility() == View.INVISIBLE) {
						fontPanel.setVisibility(View.VISIBLE);
					} else {
						fontPanel.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// Each change of the shadow seek bar becomes the shadow width, applied with the last
		// chosen shadowColor; ignored while no text sticker exists.
		shadowColorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (currentTextSticker == null) {
					return;
				}
				shadowWidth = progress;
				System.out.println(shadowWidth);
				currentTextSticker.setShadowColor(shadowColor, shadowWidth);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// Progress is used directly as the text size, so the range is the bar's own 0..max.
		textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (currentTextSticker == null) {
					return;
				}
				textSize = progress;
				System.out.println(progress);
				currentTextSticker.setTextSize(textSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (currentTextSticker == null) {
					return;
				}
				// Writes back the last size taken from this bar.
				seekBar.setProgress(textSize);
			}
		});
		// Shadow tool: the color panel, its seek bar and the seek layout open only when all three
		// are hidden, otherwise all three are hidden.
		shadowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentTextSticker == null) {
					Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT).show();
				} else {
					label5.setTextColor(Color.parseColor("#6DE2D4"));
					label2.setTextColor(Color.WHITE);
					label3.setTextColor(Color.WHITE);
					label4.setTextColor(Color.WHITE);
					label1.setTextColor(Color.WHITE);
					fontButton.setBackgroundColor(Color.TRANSPARENT);
					fontButton.setColorFilter(Color.parseColor("#00ffffff"));
					sizeButton.setBackgroundColor(Color.TRANSPARENT);
					sizeButton.setColorFilter(Color.parseColor("#00ffffff"));
					colorButton.setBackgroundColor(Color.TRANSPARENT);
					colorButton.setColorFilter(Color.parseColor("#00ffffff"));
					alignButton.setBackgroundColor(Color.TRANSPARENT);
					alignButton.setColorFilter(Color.parseColor("#00ffffff"));
					shadowButton.setBackgroundColor(Color.TRANSPARENT);
					shadowButton.setColorFilter(Color.parseColor("#6DE2D4"));
					stickercolorscroll.setVisibility(View.INVISIBLE);
					sizeSeekLayout.setVisibility(View.INVISIBLE);
					colorPanel.setVisibility(View.INVISIBLE);
					fontPanel.setVisibility(View.INVISIBLE);
					formatAlignLayout.setVisibility(View.INVISIBLE);
					textSizeSeek.setVisibility(View.INVISIBLE);
					DifferentPattrens.setVisibility(View.INVISIBLE);
					if (shadowColorPanel.getVisibility() == View.INVISIBLE && shadowColorSeek.getVisibility() == View.INVISIBLE && shadowSeekLayout.getVisibility() == View.INVISIBLE) {
						shadowColorPanel.setVisibility(View.VISIBLE);
						shadowColorSeek.setVisibility(View.VISIBLE);
						shadowSeekLayout.setVisibility(View.VISIBLE);

					} else {
						shadowColorPanel.setVisibility(View.INVISIBLE);
						shadowColorSeek.setVisibility(View.INVISIBLE);
						shadowSeekLayout.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		rightAlignButton = findViewById(R.id.right_align);
		leftAlignButton = findViewById(R.id.leftAlign);
		centerAlignButton = findViewById(R.id.center_align);
		boldButton = findViewById(R.id.bold);
		underlineButton = findViewById(R.id.underline);
		// Each format button applies its format, then marks itself as the only highlighted one;
		// the highlight is set even when apply_format returned early for a missing sticker.
		rightAlignButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				apply_format(view);
				rightAlignButton.setBackgroundColor(Color.parseColor("#414a4c"));
				leftAlignButton.setBackgroundColor(0);
				centerAlignButton.setBackgroundColor(0);
				boldButton.setBackgroundColor(0);
				underlineButton.setBackgroundColor(0);

			}
		});
		leftAlignButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				apply_format(view);
				rightAlignButton.setBackgroundColor(0);
				leftAlignButton.setBackgroundColor(Color.parseColor("#414a4c"));
				centerAlignButton.setBackgroundColor(0);
				boldButton.setBackgroundColor(0);
				underlineButton.setBackgroundColor(0);
			}
		});
		centerAlignButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				apply_format(view);
				rightAlignButton.setBackgroundColor(0);
				leftAlignButton.setBackgroundColor(0);
				centerAlignButton.setBackgroundColor(Color.parseColor("#414a4c"));
				boldButton.setBackgroundColor(0);
				underlineButton.setBackgroundColor(0);

			}
		});
		boldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				apply_format(view);
				rightAlignButton.setBackgroundColor(0);
				leftAlignButton.setBackgroundColor(0);
				centerAlignButton.setBackgroundColor(0);
				boldButton.setBackgroundColor(Color.parseColor("#414a4c"));
				underlineButton.setBackgroundColor(0);

			}
		});

		// Returns before any highlight when there is no text sticker. The first use goes through
		// apply_format, which underlines and sets the flag; once the flag is set, taps call
		// removeUnderline.
		underlineButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View view) {
				if (currentTextSticker == null) {
					return;
				}
				if (!underlined) {
					apply_format(view);
				} else if (underlined) {
					currentTextSticker.removeUnderline();
				}
				rightAlignButton.setBackgroundColor(0);
				leftAlignButton.setBackgroundColor(0);
				centerAlignButton.setBackgroundColor(0);
				boldButton.setBackgroundColor(0);
				underlineButton.setBackgroundColor(Color.parseColor("#414a4c"));

			}
		});

		// "5" is the number of seconds AsyncTaskRunnerSave waits before saving.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AsyncTaskRunnerSave().execute(String.valueOf(5));
			}

		});

		// Each font button is drawn in the font it applies, loaded from the same asset path
		// applyFonts uses for that id.
		Button btn1 = findViewById(R.id.btn1);
		btn1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF"));

		Button btn2 = findViewById(R.id.btn2);
		btn2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));

		Button btn3 = findViewById(R.id.btn3);
		btn3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf"));

		Button btn4 = findViewById(R.id.btn4);
		btn4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF"));

		Button btn5 = findViewById(R.id.btn5);
		btn5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF"));

		Button btn6 = findViewById(R.id.btn6);
		btn6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLB.TTF"));

		Button btn7 = findViewById(R.id.btn7);
		btn7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLI.TTF"));

		Button btn8 = findViewById(R.id.btn8);
		btn8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF"));

		Button btn9 = findViewById(R.id.btn9);
		btn9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF"));

		Button btn10 = findViewById(R.id.btn10);
		btn10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF"));

		Button btn11 = findViewById(R.id.btn11);
		btn11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf"));

		Button btn12 = findViewById(R.id.btn12);
		btn12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF"));

		Button btn13 = findViewById(R.id.btn13);
		btn13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf"));

		Button btn14 = findViewById(R.id.btn14);
		btn14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/forte.TTF"));

		Button btn15 = findViewById(R.id.btn15);
		btn15.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf"));

		Button btn16 = findViewById(R.id.btn16);
		btn16.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/kitten.swash.ttf"));

		Button btn17 = findViewById(R.id.btn17);
		btn17.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF"));

		Button btn18 = findViewById(R.id.btn18);
		btn18.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF"));

		Button btn19 = findViewById(R.id.btn19);
		btn19.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rage.TTF"));


		Button btn20 = findViewById(R.id.btn20);
		btn20.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/remachinescript_personal_use.ttf"));



		Button btn21 = findViewById(R.id.btn21);
		btn21.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF"));



		Button btn22 = findViewById(R.id.btn22);
		btn22.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));



		Button btn23 = findViewById(R.id.btn23);
		btn23.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf"));



		Button btn24 = findViewById(R.id.btn24);
		btn24.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf"));



		Button btn25 = findViewById(R.id.btn25);
		btn25.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF"));



		Button btn26 = findViewById(R.id.btn26);
		btn26.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF"));



		Button btn27 = findViewById(R.id.btn27);
		btn27.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF"));



		Button btn28 = findViewById(R.id.btn28);
		btn28.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF"));



		Button btn29 = findViewById(R.id.btn29);
		btn29.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF"));



		Button btn30 = findViewById(R.id.btn30);
		btn30.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf"));



		Button btn31 = findViewById(R.id.btn31);
		btn31.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF"));



		Button btn32 = findViewById(R.id.btn32);
		btn32.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF"));



		Button btn33 = findViewById(R.id.btn33);
		btn33.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF"));



		Button btn34 = findViewById(R.id.btn34);
		btn34.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf"));

	}

	/**
	 * Clears every tool highlight, then highlights again each tool whose panel is visible, so the
	 * icons match the panels when new text is added. Panels stay as they are.
	 */
	public void deselectbuttoncolorchange() {
		fontButton.setColorFilter(0);
		colorButton.setColorFilter(0);
		alignButton.setColorFilter(0);
		sizeButton.setColorFilter(0);
		shadowButton.setColorFilter(0);
		rightAlignButton.setBackgroundColor(0);
		leftAlignButton.setBackgroundColor(0);
		centerAlignButton.setBackgroundColor(0);
		boldButton.setBackgroundColor(0);
		underlineButton.setBackgroundColor(0);
		label1.setTextColor(Color.WHITE);
		label2.setTextColor(Color.WHITE);
		label3.setTextColor(Color.WHITE);
		label4.setTextColor(Color.WHITE);
		label5.setTextColor(Color.WHITE);
		if (colorPanel.getVisibility() == View.VISIBLE) {
			colorButton.setColorFilter(Color.parseColor("#6DE2D4"));
			label2.setTextColor(Color.parseColor("#6DE2D4"));
		}

		if (fontPanel.getVisibility() == View.VISIBLE) {
			fontButton.setColorFilter(Color.parseColor("#6DE2D4"));
			label3.setTextColor(Color.parseColor("#6DE2D4"));
		}

		if (textSizeSeek.getVisibility() == View.VISIBLE) {
			sizeButton.setColorFilter(Color.parseColor("#6DE2D4"));
			label4.setTextColor(Color.parseColor("#6DE2D4"));
		}

		if (shadowColorPanel.getVisibility() == View.VISIBLE) {
			shadowButton.setColorFilter(Color.parseColor("#6DE2D4"));
			label5.setTextColor(Color.parseColor("#6DE2D4"));
		}
	}

	/**
	 * System.gc and Runtime.gc are requests; the runtime decides whether and when to collect.
	 */
	public void freeMemory() {
		System.runFinalization();
		java.lang.Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Ads are created before the picture is read in onCreate, so both are set here even when
	 * onCreate finished early on an unreadable picture.
	 */
	@Override
	protected void onDestroy() {
		Booleanclass.textstickercount = 0;
		Runtime.getRuntime().gc();

		moPubView.destroy();
		mInterstitial.destroy();
		super.onDestroy();
	}

	/**
	 * Clears rootLayout's background, takes a copy of its drawing cache only to learn its size,
	 * then draws the layout into a fresh ARGB_8888 bitmap. On any exception it logs and returns
	 * null, or the bitmap built so far.
	 */
	public Bitmap getScreenShot() {
		View root = null;
		Bitmap bitmap = null;
		try {
			root = findViewById(R.id.Root_layout);
			// The background stays cleared after the capture; only the image and stickers are
			// drawn.
			root.setBackground(null);

			root.setDrawingCacheEnabled(true);
			Bitmap initBitmap = Bitmap.createBitmap(root.getDrawingCache());
			root.setDrawingCacheEnabled(false);
			bitmap = Bitmap.createBitmap(initBitmap.getWidth(), initBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
		} catch (Exception e) {
			Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());

		}
		return bitmap;
	}

	@Override
	public void onBackPressed() {
		// Asks before leaving; "no" keeps the screen, "yes" resets the text sticker counter and
		// finishes.
		new AlertDialog.Builder(this)
				.setMessage("Do you want to go back?")
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						Booleanclass.textstickercount = 0;
						finish();
						freeMemory();

					}
				}).create().show();
	}

	/**
	 * Writes the bitmap to a PNG under the external storage folder "Blurfoto1" and registers it
	 * with MediaStore. A null or recycled bitmap writes nothing and returns the last saved Uri,
	 * which is null if nothing was saved yet. A failed write registers nothing and returns null.
	 */
	public Uri saveBitmap(Bitmap bitmap) {
		Uri imagePath = null;
		if (bitmap == null || bitmap.isRecycled()) {
			return savedUri;
		}
		// Folder under the external storage root; mkdirs does nothing when it already exists.
		File sdf = new File(Environment.getExternalStorageDirectory() + "/Blurfoto1");
		sdf.mkdirs();
		String filename = "Blurfoto";
		// The suffix is 0..999, e.g. Blurfoto_42.png; a suffix already taken is stepped up until the
		// name is free, so no earlier picture is replaced.
		int fileSuffix = (new Random()).nextInt(1000);
		File f = new File(sdf, String.format("%s_%d.png", filename, Integer.valueOf(fileSuffix)));
		while (f.exists()) f = new File(sdf, String.format("%s_%d.png", filename, Integer.valueOf(++fileSuffix)));

		try {
			FileOutputStream out = new FileOutputStream(f);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG,100, out)) {
				return null;
			}
		} catch(Exception e){
			return null;
		}
		// Keys are MediaStore column names: title, MIME type and the file path.
		ContentValues content = new ContentValues(3);
		content.put("title", filename);
		content.put("mime_type", "image/jpeg");
		content.put("_data", f.getAbsolutePath());
		imagePath = Uri.fromFile(f.getAbsoluteFile());
		savedUri = imagePath;
		ContentResolver resolver = getContentResolver();
		resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
		return imagePath;
	}

	/**
	 * Hides all sticker frames and text controls before the capture, so they do not appear in the
	 * saved image, then opens ShareActivity with the file Uri under the same key this activity
	 * reads. When the capture or the write fails, it says so and stays.
	 */
	public void saveImage() {
		if (currentTextSticker != null) {
			currentTextSticker.setControlItemsHidden(true);
		}
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		// Controls were hidden just above, so getScreenShot draws only the image and stickers.
		Bitmap finalBitmap = getScreenShot();
		if (finalBitmap == null || saveBitmap(finalBitmap) == null) {
			Toast.makeText(getApplicationContext(), "Image is not Saved",Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Image is Saved",Toast.LENGTH_SHORT).show();
		Intent i = new Intent(this,ShareActivity.class);
		// savedUri was just set by the successful saveBitmap call above.
		i.putExtra("imageToShare-uri",savedUri.toString());
		startActivityForResult(i,2);

	}

	/**
	 * Builds a new dialog each time, bound to whatever currentTextSticker is now, unlike
	 * textDialog which double taps reuse.
	 */
	public void showDialog() {
		DialogView_Window d = new DialogView_Window(context);
		d.updatedTextview = currentTextSticker;
		d.show();

	}

	/**
	 * Text edit entry point; opens the dialog for the current text sticker.
	 */
	public void showTextForEdit() {
		showDialog();
	}

	/**
	 * Assigned in onCreate before the picture is read, and destroyed in onDestroy.
	 */
	private MoPubInterstitial mInterstitial;
	private MoPubView moPubView;

	@Override
	public void onBannerLoaded(MoPubView banner) {
		System.out.println("Banner Ads Loaded");
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		System.out.println("Banner Ads Error : " + errorCode);
	}

	@Override
	public void onBannerClicked(MoPubView banner) {

	}

	@Override
	public void onBannerExpanded(MoPubView banner) {

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {

	}

	/**
	 * The interstitial is shown as soon as it reports loaded and ready.
	 */
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (interstitial.isReady()) {
			System.out.println("MoPubInterstitial Ads Ready");
			mInterstitial.show();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {

	}

	// Waits the given number of seconds, then saves the image on the UI thread
	private class AsyncTaskRunnerSave extends AsyncTask<String, String, Object> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, so it covers the wait and the
		 * save.
		 */
		ProgressDialog progressDialog;
		private String resp;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(EffectsActivity.this,
					"Please wait", "Image is getting saved");
		}


		/**
		 * Converts params[0] seconds to milliseconds, e.g. "5" gives 5000, and sleeps on the
		 * background thread. A bad number is caught by the second catch and skips the sleep.
		 * Either way the save is queued on the UI thread, and resp goes to onPostExecute.
		 */
		protected Object doInBackground(final String... params) {
			publishProgress("Sleeping..."); // Calls onProgressUpdate()
			try {
				int time = Integer.parseInt(params[0]) * 1000;

				Thread.sleep(time);
				resp = "Slept for " + params[0] + " seconds";
			} catch (InterruptedException e) {
				e.printStackTrace();
				resp = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				resp = e.getMessage();
			}
			// Queued on the main thread before this method returns, so saveImage runs ahead of
			// onPostExecute's dismissal.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					saveImage();
				}
			});
			return resp;
		}


		@Override
		protected void onPostExecute(Object result) {
			// resp is always a String or null, so the cast holds.
			dismissProgress((String) result);

		}

		@Override
		protected void onProgressUpdate(String... text) {
			updateProgress(text);
		}

		/**
		 * Receives the text from publishProgress; nothing is shown.
		 */
		protected void updateProgress(String[] text) {

		}


		protected void dismissProgress(String result) {
			progressDialog.dismiss();

		}
	}
}
