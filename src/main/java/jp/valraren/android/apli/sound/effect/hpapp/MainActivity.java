/*
 * Runs a four-question setup wizard covering headphone type, sound feel, tone intensity and bass.
 * The answers are kept in a SelectionHolder, which picks an EffectData preset; that preset is
 * saved to SharedPreferences and announced by broadcast to the effect service started in onCreate.
 * Each question is a horizontal ExtendedScrollView of up to five panels, and its scroll offsets
 * map to choices, indicator dots and answer images. changeNextMode is the single transition point,
 * so a caller that wants a given screen sets mCurrentViewMode to the screen before it and then
 * calls changeNextMode. onResume must run before the first transition, because setPreferences
 * needs the editor and effect data that onResume creates; the first screen is therefore chosen
 * later, in onWindowFocusChanged.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;

import jp.valraren.android.apli.sound.effect.hpapp.ExtendedScrollView.ScrollViewListener;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.BassType;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.EffectData;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.FeelType;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.HeadphoneType;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.IntensityType;
import jp.valraren.android.apli.sound.effect.hpapp.datastrage.PreferenceAccessor;
import jp.valraren.android.apli.sound.effect.hpapp.datastrage.PreferenceAccessor.MESSAGE_DIRECTION_STATE;

/**
 * ミミセレ
 * メイン画面経由でサービス起動
 */
public final class MainActivity 
				extends Activity
				implements OnClickListener,
						   OnTouchListener
{
	/**
	 * Log tag shared by every Log call in this class.
	 */
	static final String TAG = "MimiCeleb";
	
	// フラグ、カウンター、座標など
	private int mMovePositionY = 0;
	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP X in onTouch to tell a tap from a
	 * swipe.
	 */
	private float mPosX;
	/**
	 * True until a full set of answers has been saved, and stored under CHECK_FIRST_RUN. While it
	 * is true, onResume draws no answer images and a new feel answer does not restore the partial
	 * defaults.
	 */
	private boolean mFirstFlag = true;
	/**
	 * Set when the complete screen is reached and cleared by every panel choice. It is stored
	 * under CHECK_COMPLETE and decides on first focus whether the activity opens on the complete
	 * screen or on the first question.
	 */
	private boolean mCompleteFlag = false;
	/**
	 * Lets onWindowFocusChanged pick the starting screen only once per activity instance, so later
	 * focus changes such as dialogs or menus keep the current screen.
	 */
	private boolean mFirstAccess = true;
	/**
	 * Mirror of the BYPASS_ENABLE preference. Apart from the read in onResume, only setPreferences
	 * assigns it, so the stored value and the toggle image stay in step.
	 */
	private boolean mEqualizerEnable = false;
	
	/**
	 * Both are created in onResume, and the one editor is reused for every write in
	 * setPreferences.
	 */
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	
	// モード
	enum ViewMode {
		/**
		 * Screens in wizard order; changeNextMode moves each value to the next, and COMPLETE wraps
		 * back to HEADPHONE_TYPE.
		 */
		HEADPHONE_TYPE, FEEL_TYPE, INTENSITY_TYPE, BASS_TYPE, COMPLETE
	}
	/**
	 * Null until onWindowFocusChanged chooses the first screen. The scroll listener and the click
	 * handlers switch on it, so they rely on that having happened.
	 */
	private ViewMode mCurrentViewMode;
	
	// エフェクトデータホルダー
	private SelectionHolder mSelectionHolder;
	/**
	 * Preset last resolved by getEffectData; its name, bass boost, preamp and band levels are what
	 * setPreferences writes.
	 */
	private EffectData mEffectData;

	// 画像系
	private ImageView mImageSelect01;
	private ImageView mImageSelect02;
	private ImageView mImageSelect03;
	private ImageView mImageSelect04;
	private ImageView mImageSelect05;
	private ImageView mImageOnOff;
	private ImageView mImageHelp;
	private ImageView mImageBack;
	private ImageView mArrowLeft;
	private ImageView mArrowRight;
	private ImageView mIndicator01;
	private ImageView mIndicator02;
	private ImageView mIndicator03;
	private ImageView mIndicator04;
	private ImageView mIndicator05;
	private ImageView mAnswer01;
	private ImageView mAnswer02;
	private ImageView mAnswer03;
	private ImageView mAnswer04;
	private LinearLayout mQuestion01;
	private LinearLayout mQuestion02;
	private LinearLayout mQuestion03;
	private LinearLayout mQuestion04;
	
	// 移動位置(タッチ、矢印)
	private int mMovePositionFirst;
	/**
	 * Scroll X offsets of the five panels, read from row 1 of the layout pattern.
	 * setSelectionHolder recognizes a choice only when the scroll X equals one of these exactly.
	 */
	private int mMovePositionSecond;
	private int mMovePositionThird;
	private int mMovePositionFourth;
	private int mMovePositionFifth;
	
	// スクロール位置境界値
	private int mBoundPositionFirst;
	/**
	 * Scroll X thresholds between neighbouring panels, read from row 2 of the layout pattern. An x
	 * below the first threshold means panel one, and an x at or above the fourth means panel five.
	 * Each move position must lie in its own band, or the answer images and dots will not match
	 * the panel.
	 */
	private int mBoundPositionSecond;
	private int mBoundPositionThird;
	private int mBoundPositionFourth;
	
	// スクロールビュー
	private ExtendedScrollView mScrollView;
	
	// Webビュー
	private WebView mWebView;
	
	
	/**
	 * Reads the layout pattern for this screen's aspect ratio: row 0 holds the layout resource,
	 * row 1 the five panel offsets and row 2 the four band thresholds. It then starts the effect
	 * service by its action string and caches the views. Listeners and saved data are set up in
	 * onResume, not here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.gc();
		// super.onCreate呼び出し
		super.onCreate(savedInstanceState);
		
		// タイトルバーを消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// アスペクト比(画像解像度)の算出
		int[][] layoutPattern = BitmapProcessingUtil.getLayoutPattern(this);

		// レイアウトの設定
		setContentView(layoutPattern[0][0]);
		
		// 画像アスペクト比による動的な移動位置の設定
		mMovePositionFirst = layoutPattern[1][0];
		mMovePositionSecond = layoutPattern[1][1];
		mMovePositionThird = layoutPattern[1][2];
		mMovePositionFourth = layoutPattern[1][3];
		mMovePositionFifth = layoutPattern[1][4];
		
		mBoundPositionFirst = layoutPattern[2][0];
		mBoundPositionSecond = layoutPattern[2][1];
		mBoundPositionThird = layoutPattern[2][2];
		mBoundPositionFourth = layoutPattern[2][3];

		// サービスの起動
		startService(new Intent("jp.valraren.android.apli.sound.effect.hpapp.EFFECT_SERVICE").setPackage(getPackageName()));

		// 画像
		mImageSelect01 = (ImageView) findViewById(R.id.image_select_01);
		// Every view cached here must exist in each layout the layout pattern can choose.
		mImageSelect02 = (ImageView) findViewById(R.id.image_select_02);
		mImageSelect03 = (ImageView) findViewById(R.id.image_select_03);
		mImageSelect04 = (ImageView) findViewById(R.id.image_select_04);
		mImageSelect05 = (ImageView) findViewById(R.id.image_select_05);
		mImageOnOff = (ImageView) findViewById(R.id.image_onoff);
		mImageHelp = (ImageView) findViewById(R.id.image_help);
		mImageBack = (ImageView) findViewById(R.id.image_back);
		mArrowLeft = (ImageView) findViewById(R.id.arrow_left);
		mArrowRight = (ImageView) findViewById(R.id.arrow_right);
		mIndicator01 = (ImageView) findViewById(R.id.indicator_01);
		mIndicator02 = (ImageView) findViewById(R.id.indicator_02);
		mIndicator03 = (ImageView) findViewById(R.id.indicator_03);
		mIndicator04 = (ImageView) findViewById(R.id.indicator_04);
		mIndicator05 = (ImageView) findViewById(R.id.indicator_05);
		mAnswer01 = (ImageView) findViewById(R.id.image_answer_01);
		mAnswer02 = (ImageView) findViewById(R.id.image_answer_02);
		mAnswer03 = (ImageView) findViewById(R.id.image_answer_03);
		mAnswer04 = (ImageView) findViewById(R.id.image_answer_04);
		
		// リンクボタン
		mQuestion01 = (LinearLayout) findViewById(R.id.layout_question01);
		mQuestion02 = (LinearLayout) findViewById(R.id.layout_question02);
		mQuestion03 = (LinearLayout) findViewById(R.id.layout_question03);
		mQuestion04 = (LinearLayout) findViewById(R.id.layout_question04);

		// スクロールビュー
		mScrollView = (ExtendedScrollView) findViewById(R.id.scroll_view);
	}
	

	/**
	 * Re-registers all listeners and installs the scroll listener. It then reloads the saved
	 * preset name, bypass flag and progress flags into a fresh SelectionHolder, and resolves the
	 * preset by that name before creating the editor that setPreferences uses.
	 */
	@Override
	protected void onResume() {
		// super.onResume呼び出し
		super.onResume();
		
		// 画像リスナの登録
		findViewById(R.id.layout_menu).setOnTouchListener(this);
		// The select panels get both listeners. Touch gestures go through onTouch, which forwards
		// a tap to onClick itself.
		mImageSelect01.setOnTouchListener(this);
		mImageSelect02.setOnTouchListener(this);
		mImageSelect03.setOnTouchListener(this);
		mImageSelect04.setOnTouchListener(this);
		mImageSelect05.setOnTouchListener(this);
		// The arrows, toggle, help, back and question buttons use ordinary clicks only.
		mImageSelect01.setOnClickListener(this);
		mImageSelect02.setOnClickListener(this);
		mImageSelect03.setOnClickListener(this);
		mImageSelect04.setOnClickListener(this);
		mImageSelect05.setOnClickListener(this);
		mImageOnOff.setOnClickListener(this);
		mImageHelp.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mArrowLeft.setOnClickListener(this);
		mArrowRight.setOnClickListener(this);
		mQuestion01.setOnClickListener(this);
		mQuestion02.setOnClickListener(this);
		mQuestion03.setOnClickListener(this);
		mQuestion04.setOnClickListener(this);
		
		// スクロールのリスナ登録
		mScrollView.setOnScrollViewListener(new ScrollViewListener() {
			// Runs on every scroll step. The new x drives the dots, a right-hand limit and, on the
			// intensity and bass screens, a live preview of the panel under x.
			public void onScrollChanged(ExtendedScrollView scrollView,
										int x, int y,
										int oldx, int oldy) {
				
				// indicatorを動かす
				changeIndicator(x);
				
				// 指定位置を基準に左右のスクロールを制御
				int limitPosition = mMovePositionFifth;
				// Screens with fewer panels cap scrolling. Feel stops at the third panel, and bass
				// stops at the second unless the feel answer is NORMAL, which adds a third bass
				// panel. The other screens allow all five panels.
				switch (mCurrentViewMode) {
					case FEEL_TYPE:
						limitPosition = mMovePositionThird;
						break;
					case BASS_TYPE:
						if (mSelectionHolder.getFeelType() != FeelType.NORMAL) {
							limitPosition = mMovePositionSecond;
						} else {
							limitPosition = mMovePositionThird;
						}
						break;
					default:
						break;
				}

				// Example: on the feel screen, any x past mMovePositionThird scrolls the view back
				// to the third panel.
				if (x > limitPosition) {
					mScrollView.smoothScrollTo(limitPosition, mMovePositionY);
				}
				
				// 効果設定(選択状態は元に戻す)
				if ((mCurrentViewMode == ViewMode.INTENSITY_TYPE)
				 || (mCurrentViewMode == ViewMode.BASS_TYPE))
				{
					// 反映前の一時保存
					IntensityType tmpIntensityType = mSelectionHolder.getIntensityType();
					// Preview step: setSelectionHolder applies the panel under x, resolves its
					// preset and saves it so the service plays it. The two held answers are then
					// put back, so scrolling alone never changes the recorded choice, though the
					// preview stays saved until the next write. The call also clears mFirstFlag.
					BassType tmpBassType = mSelectionHolder.getBassType();

					// 設定取得
					setSelectionHolder(x);
					
					// 再設定
					mSelectionHolder.setBassType(tmpBassType);
					mSelectionHolder.setIntensityType(tmpIntensityType);
				}
			}
		});
		
		// 初期の設定値をPreferenceから読みだし
		mPreferences = PreferenceAccessor
								.getInstance(this)
								.getPreference();
		// The default preset name from resources is used when nothing has been saved yet.
		String effectName = mPreferences.getString
										 (PreferenceAccessor.CURRENT_EFFECT_NAME,
										  getString(R.string.default_preset_name));
		mEqualizerEnable = mPreferences.getBoolean
										(PreferenceAccessor.BYPASS_ENABLE,
										 false);
		// These defaults describe a first run: not completed, with bypass off.
		mFirstFlag = mPreferences.getBoolean
									(PreferenceAccessor.CHECK_FIRST_RUN,
									 true);
		mCompleteFlag = mPreferences.getBoolean
									(PreferenceAccessor.CHECK_COMPLETE,
									 false);
		
		// 効果設定ホルダー
		mSelectionHolder = new SelectionHolder();

		// イコライザー設定を取得する
		getEffectData(effectName);
		
		// Editorの取得
		mEditor = mPreferences.edit();
		
		// 質問結果の設定
		if (!mFirstFlag) {
			// Answer images are only drawn once answers have been saved; after a reset they stay
			// blank.
			setAnswers();
		}
		
		// On/Off設定
		if (mEqualizerEnable) {
			// Only the on image is set here; otherwise the image from the layout stays.
			mImageOnOff.setImageResource(R.drawable.hikaku_01b);
		}
	}
	
	
	/**
	 * Runs after onResume, so the editor and preset that changeNextMode may save through already
	 * exist.
	 */
	@Override
	public void onWindowFocusChanged
				(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// 初回のみ、ここで最初の画面を表示する
		if (mFirstAccess) {
			// 一つ前のモードを設定してから「changeNextMode」処理
			if (mCompleteFlag) {
				// Setting the screen before the target lets changeNextMode do the switch.
				// BASS_TYPE leads to the complete screen and COMPLETE leads to the headphone
				// question.
				mCurrentViewMode = ViewMode.BASS_TYPE;
			} else {
				mCurrentViewMode = ViewMode.COMPLETE;
			}
			changeNextMode();
			
			// Cleared only after the first transition, so any later focus event skips this block.
			mFirstAccess = false;
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * クリックリスナ
	 */
	public void onClick
					(View v) {
		// Single dispatcher for real clicks and for taps forwarded by onTouch. Ids not listed,
		// such as layout_menu, fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.layout_question01:
				onClickQuestion01();
				break;
			case R.id.layout_question02:
				onClickQuestion02();
				break;
			case R.id.layout_question03:
				onClickQuestion03();
				break;
			case R.id.layout_question04:
				onClickQuestion04();
				break;
			case R.id.image_select_01:
				onClickImageSelect01();
				break;
			case R.id.image_select_02:
				onClickImageSelect02();
				break;
			case R.id.image_select_03:
				onClickImageSelect03();
				break;
			case R.id.image_select_04:
				onClickImageSelect04();
				break;
			case R.id.image_select_05:
				onClickImageSelect05();
				break;
			case R.id.arrow_left:
				onClickImageArrowLeft();
				break;
			case R.id.arrow_right:
				onClickImageArrowRight();
				break;
			case R.id.image_onoff:
				onClickImageOnOff();
				break;
			case R.id.image_help:
				onClickImageHelp();
				break;
			case R.id.image_back:
				onClickImageBack();
				break;
			default:
				break;
		}
	}


	/**
	 * 疑似クリックリスナ(タッチ)
	 */
	public boolean onTouch
					(View v, MotionEvent event) {
		// Only DOWN and UP matter here; MOVE and other actions are ignored but still consumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// イベント発生時の座標を取得(タップを検知)
				mPosX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// イベントのX座標
				float posX = event.getX();

				// A tap is an UP within 10 px horizontally of the DOWN. Example: a DOWN at 100 and
				// an UP at 108 counts, while an UP at 112 is treated as a swipe and ignored.
				// Vertical movement is not checked.
				if (((mPosX - 10.0f) < posX) && (posX < (mPosX + 10.0f))) {
					// タッチの判断
					onClick(v);
				}
				break;
			default:
				break;
		}
		// Returning true consumes every event, so the views' own click detection never sees
		// touches. Touch clicks reach onClick only through the tap test above.
		return true;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu
					(Menu menu) {
		// Item ids 1 and 2 are the ones onOptionsItemSelected dispatches on.
		menu.add(0, 1, 0, getString(R.string.option_menu_title01))
								.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 2, 0, getString(R.string.option_menu_title02))
								.setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected
					(MenuItem item) {
		// Id 1 resets all answers and the preset; id 2 opens the link page.
		switch (item.getItemId()) {
			case 1:
				// リセットボタン
				resetSettings();
				break;
			case 2:
				// リンク
				showLink();
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * リンクボタンの処理
	 */
	private void showLink() {
		// Lays a WebView that loads the link resource, with built-in zoom, over the whole content
		// view. Setting a WebViewClient keeps page navigation inside this view. The wizard views
		// are no longer seen after this, but stay under the page, where onResume and the menu
		// still find them.
		mWebView = new WebView(MainActivity.this);
		addContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(getString(R.string.link_url));
	}
	
	/**
	 * リセットボタンの処理
	 */
	private void resetSettings() {
		// エフェクトデータへのアクセス
		try {
			// Restores the full default preset. On a read error only a log line is written, and
			// the flags and screen are still reset below.
			mEffectData.setDefaultEffectData(this, getString(R.string.preset_filename));
		} catch (IOException e) {
			Log.e(TAG, "プリセットファイルアクセスエラー:" + getString(R.string.preset_filename));
		}
		
		// フラグのクリア
		mFirstFlag = true;
		// Saving with false below also turns bypass off and stores both cleared flags.
		mCompleteFlag = false;
		
		// 情報の保存
		setPreferences(false);
		
		// 回答の設定
		mAnswer01.setImageDrawable(null);
		// Clearing the drawables is what the re-set marker logic in setSelectionHolder reads as
		// unanswered.
		mAnswer02.setImageDrawable(null);
		mAnswer03.setImageDrawable(null);
		mAnswer04.setImageDrawable(null);
		
		// 画面の更新
		mCurrentViewMode = ViewMode.COMPLETE;
		// COMPLETE makes changeNextMode open the headphone question.
		changeNextMode();
	}
	
	/**
	 * 座標から、効果選択判定取得
	 */
	private void setSelectionHolder(int moveX) {
		// POSITION_FIRST
		if (moveX == mMovePositionFirst) {
			// Maps an exact panel offset and the current screen to an answer; an x between offsets
			// matches no branch and leaves the answers unchanged. On the intensity and bass
			// screens the preset is then resolved and saved even when nothing matched. On the feel
			// screen after a prior save, the partial defaults are restored.
			switch (mCurrentViewMode) {
				case HEADPHONE_TYPE:
					mSelectionHolder.setHeadphoneType(HeadphoneType.CANAL);
					break;
				case FEEL_TYPE:
					mSelectionHolder.setFeelType(FeelType.MOKOMOKO);
					break;
				case INTENSITY_TYPE:
					mSelectionHolder.setIntensityType(IntensityType.SOFT);
					break;
				case BASS_TYPE:
					mSelectionHolder.setBassType(BassType.NORMAL);
					break;
				default:
					break;
			}
			
		// POSITION_SECOND
		} else if (moveX == mMovePositionSecond) {
			switch (mCurrentViewMode) {
				case HEADPHONE_TYPE:
					mSelectionHolder.setHeadphoneType(HeadphoneType.INNEREAR);
					break;
				case FEEL_TYPE:
					mSelectionHolder.setFeelType(FeelType.NORMAL);
					break;
				case INTENSITY_TYPE:
					mSelectionHolder.setIntensityType(IntensityType.SEMISOFT);
					break;
				case BASS_TYPE:
					mSelectionHolder.setBassType(BassType.SEMISTRONG);
					break;
				default:
					break;
			}
			
		// POSITION_THIRD
		} else if (moveX == mMovePositionThird) {
			switch (mCurrentViewMode) {
				case HEADPHONE_TYPE:
					mSelectionHolder.setHeadphoneType(HeadphoneType.CLIP);
					break;
				case FEEL_TYPE:
					mSelectionHolder.setFeelType(FeelType.SYARISYARI);
					break;
				case INTENSITY_TYPE:
					mSelectionHolder.setIntensityType(IntensityType.NORMAL);
					break;
				case BASS_TYPE:
					mSelectionHolder.setBassType(BassType.STRONG);
					break;
				default:
					break;
			}
			
		// POSITION_FOURTH
		} else if (moveX == mMovePositionFourth) {
			switch (mCurrentViewMode) {
				case HEADPHONE_TYPE:
					mSelectionHolder.setHeadphoneType(HeadphoneType.NECKBAND);
					break;
				// Only the headphone and intensity questions have fourth and fifth panels; feel
				// and bass ignore these offsets.
				case INTENSITY_TYPE:
					mSelectionHolder.setIntensityType(IntensityType.SEMIBRIGHT);
					break;
				default:
					break;
			}
			
		// POSITION_FIFTH
		} else if (moveX == mMovePositionFifth) {
			switch (mCurrentViewMode) {
				case HEADPHONE_TYPE:
					mSelectionHolder.setHeadphoneType(HeadphoneType.OVERHEAD);
					break;
				case INTENSITY_TYPE:
					mSelectionHolder.setIntensityType(IntensityType.BRIGHT);
					break;
				default:
					break;
			}
		}
		
		// 設定反映
		if ((mCurrentViewMode == ViewMode.INTENSITY_TYPE)
		 || (mCurrentViewMode == ViewMode.BASS_TYPE))
		{
			// エフェクトデータ取得
			getEffectData(null);
			
			// 保存フラグを落とす
			mFirstFlag = false;
			
			// プリファレンスに保存
			setPreferences(mEqualizerEnable);
		}
		
		// FeelTypeの設定に伴い、効果設定をクリアする
		if (mCurrentViewMode == ViewMode.FEEL_TYPE) {
			// 初回以外は過去の設定内容をクリアする
			if (!mFirstFlag) {
				// After a prior save, a new feel answer restores the partial defaults from the
				// preset file, saves them with bypass off and marks the later answers for
				// re-setting. On a read error only a log line is written.
				try {
					mEffectData.setPartialDefaultEffectData
							(this, getString(R.string.preset_filename));
				} catch (IOException e) {
					Log.e(TAG, "プリセットファイルアクセスエラー:" + getString(R.string.preset_filename));
				}
				
				// プリファレンスに保存
				setPreferences(false);
				
				// 回答済みの項目は再設定の表示にする
				if (mAnswer03.getDrawable() != null) {
					// A non-null drawable means the question was answered, so only answered
					// questions get the marker and unanswered ones stay blank.
					mAnswer03.setImageResource(R.drawable.saisettei_01);
				}
				if (mAnswer04.getDrawable() != null) {
					mAnswer04.setImageResource(R.drawable.saisettei_01);
				}
			}
		}
	}
	
	// EffectDataの取得処理
	private void getEffectData(String effectName) {
		// onResume passes the saved preset name, and the callers that have just changed answers
		// pass null. On IOException, mEffectData keeps its previous value and only a log line is
		// written.
		try {
			mEffectData = mSelectionHolder
					.getEffectData(this, getString(R.string.preset_filename), effectName);
		} catch (IOException e) {
			Log.e(TAG, "プリセットデータアクセスエラー:" + getString(R.string.preset_filename));
		}
	}
	
	/**
	 * イコライザー設定情報のプリファレンスをセット(引数で同時に設定)
	 */
	private void setPreferences
					(boolean equalizerEnable) {
		// Writes the bypass flag from the argument, the preset fields, both progress flags and a
		// message direction in one commit, then sends the update broadcast. It relies on mEditor
		// and mEffectData, both set in onResume. commit is synchronous, so the values are stored
		// before the broadcast goes out.
		if (!equalizerEnable) {
			Log.d(TAG, "Bypass設定:無効");
			mEqualizerEnable = false;
		} else {
			Log.d(TAG, "Bypass設定:有効");
			mEqualizerEnable = true;
		}

		// プリファレンスに値をセット
		mEditor.putString(PreferenceAccessor.CURRENT_EFFECT_NAME,
							mEffectData.getEffectName());
		// The bypass value written is the field just assigned above, so the argument and the
		// stored flag always agree.
		mEditor.putBoolean(PreferenceAccessor.BYPASS_ENABLE,
							mEqualizerEnable);
		mEditor.putInt(PreferenceAccessor.BASSBOOST,
							mEffectData.getBassboost());
		mEditor.putBoolean(PreferenceAccessor.BASSBOOST_ENABLE,
							mEffectData.isBassboostEnable());
		mEditor.putInt(PreferenceAccessor.PREAMP,
							mEffectData.getPreamp());
		mEditor.putString(PreferenceAccessor.BAND_LEVELS,
							mEffectData.getBandLevels());
		mEditor.putBoolean(PreferenceAccessor.CHECK_FIRST_RUN,
							mFirstFlag);
		mEditor.putBoolean(PreferenceAccessor.CHECK_COMPLETE,
							mCompleteFlag);
		// Stored as an ordinal, so reordering MESSAGE_DIRECTION_STATE changes the value readers
		// see.
		mEditor.putInt(PreferenceAccessor.MESSAGE_DIRECTION,
							MESSAGE_DIRECTION_STATE.TO_SERVICE.ordinal());
		
		// 最後にコミット
		mEditor.commit();

		// 設定の変更をブロードキャストで通知
		sendBroadcast(new Intent(PreferenceAccessor.ACTION_UPDATE_PREFERENCES));
	}
	
	/**
	 * 次の画面(モード)に遷移
	 */
	private void changeNextMode() {
		// HEADPHONE_TYPE→FEEL_TYPE→INTENSITY_TYPE→BASS_TYPE→COMPLETE
		// コンプリート画像を非表示
		setCompleteImage(false);
		
		// メード別の処理
		switch (mCurrentViewMode) {
			// Each screen setter assigns mCurrentViewMode itself, so the switch reads the old
			// mode. Example: from INTENSITY_TYPE this calls setBassTypeMode, and the mode becomes
			// BASS_TYPE.
			case HEADPHONE_TYPE:
				setFeelTypeMode();
				break;
			case FEEL_TYPE:
				setIntensityTypeMode();
				break;
			case INTENSITY_TYPE:
				setBassTypeMode();
				break;
			case BASS_TYPE:
				setCompleteMode();
				break;
			case COMPLETE:
				setHeadphoneTypeMode();
				break;
			default:
				break;
		}
	}
	
	/**
	 * ヘッドホンタイプモードの設定
	 */
	private void setHeadphoneTypeMode() {
		// モードの更新
		mCurrentViewMode = ViewMode.HEADPHONE_TYPE;
		
		// 切り替え
		findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
		// Every question screen shows the question strip and hides the complete panel; only
		// setCompleteMode does the reverse.
		findViewById(R.id.complete_panel).setVisibility(View.GONE);
		
		// 画像の読み込み
		mImageSelect01.setImageResource(R.drawable.panel01_01);
		mImageSelect02.setImageResource(R.drawable.panel01_02);
		mImageSelect03.setImageResource(R.drawable.panel01_03);
		mImageSelect04.setImageResource(R.drawable.panel01_04);
		mImageSelect05.setImageResource(R.drawable.panel01_05);
		
		// 画像の表示非表示(全ての領域を使う)
		mImageSelect03.setVisibility(View.VISIBLE);
		mImageSelect04.setVisibility(View.VISIBLE);
		mImageSelect05.setVisibility(View.VISIBLE);
		
		// 画像の位置設定
		int moveX = mMovePositionFirst;
		// Scrolls to the panel of the stored answer so a revisit shows the last choice. A value
		// with no case keeps panel one.
		HeadphoneType headphoneType = mSelectionHolder.getHeadphoneType();
		switch (headphoneType) {
			case CANAL:
				moveX = mMovePositionFirst;
				break;
			case INNEREAR:
				moveX = mMovePositionSecond;
				break;
			case CLIP:
				moveX = mMovePositionThird;
				break;
			case NECKBAND:
				moveX = mMovePositionFourth;
				break;
			case OVERHEAD:
				moveX = mMovePositionFifth;
				break;
			default:
				break;
		}
		// mMovePositionY is never reassigned in this class, so every scroll uses y 0.
		mScrollView.smoothScrollTo(moveX, mMovePositionY);
		
		// 質問の表示
		setQuestions();
		
		// インジケータの位置設定
		mIndicator03.setVisibility(View.VISIBLE);
		mIndicator04.setVisibility(View.VISIBLE);
		mIndicator05.setVisibility(View.VISIBLE);
		changeIndicator(moveX);
		
		// BooleanONOFF
		if (mEqualizerEnable) {
			// The first two questions run with the effect bypassed: if it is on, the toggle turns
			// it off and saves, and the button is hidden.
			onClickImageOnOff();
		}
		
		// 表示調整
		mImageOnOff.setVisibility(View.INVISIBLE);
	}

	/**
	 * 音の雰囲気モードの設定
	 */
	private void setFeelTypeMode() {
		// モードの更新
		mCurrentViewMode = ViewMode.FEEL_TYPE;
		
		// 切り替え
		findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.complete_panel).setVisibility(View.GONE);

		// 画像の読み込み
		mImageSelect01.setImageResource(R.drawable.panel02_01);
		mImageSelect02.setImageResource(R.drawable.panel02_02);
		mImageSelect03.setImageResource(R.drawable.panel02_03);
		
		// 画像の表示非表示(ほとんどの領域を使わない)
		mImageSelect03.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the row width and offsets unchanged, and the scroll
		// listener caps scrolling at panel three on this screen.
		mImageSelect04.setVisibility(View.INVISIBLE);
		mImageSelect05.setVisibility(View.INVISIBLE);
		
		// 画像の位置設定
		int moveX = mMovePositionFirst;
		// Feel has three answers, mapped to the first three panel offsets.
		FeelType feelType = mSelectionHolder.getFeelType();
		switch (feelType) {
			case MOKOMOKO:
				moveX = mMovePositionFirst;
				break;
			case NORMAL:
				moveX = mMovePositionSecond;
				break;
			case SYARISYARI:
				moveX = mMovePositionThird;
				break;
			default:
				break;
		}
		mScrollView.smoothScrollTo(moveX, mMovePositionY);
		
		// 質問の表示
		setQuestions();
		
		// インジケータの位置設定
		mIndicator03.setVisibility(View.VISIBLE);
		// Only three dots are shown, one per feel answer.
		mIndicator04.setVisibility(View.GONE);
		mIndicator05.setVisibility(View.GONE);
		changeIndicator(moveX);
		
		// BooleanONOFF
		if (mEqualizerEnable) {
			// Same bypass handling as the headphone screen.
			onClickImageOnOff();
		}
		
		// 表示調整
		mImageOnOff.setVisibility(View.INVISIBLE);
	}

	/**
	 * トーンの明るさモードの設定
	 */
	private void setIntensityTypeMode() {
		// モードの更新
		mCurrentViewMode = ViewMode.INTENSITY_TYPE;
		
		// 切り替え
		findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.complete_panel).setVisibility(View.GONE);

		// 画像の読み込み
		mImageSelect01.setImageResource(R.drawable.panel03_01);
		mImageSelect02.setImageResource(R.drawable.panel03_02);
		mImageSelect03.setImageResource(R.drawable.panel03_03);
		mImageSelect04.setImageResource(R.drawable.panel03_04);
		mImageSelect05.setImageResource(R.drawable.panel03_05);
		
		// 画像の表示非表示(全ての領域を使う)
		mImageSelect03.setVisibility(View.VISIBLE);
		// All five panels are made visible again, since the feel or bass screen may have hidden
		// some.
		mImageSelect04.setVisibility(View.VISIBLE);
		mImageSelect05.setVisibility(View.VISIBLE);
		
		// 画像の位置設定
		int moveX = mMovePositionFirst;
		IntensityType intensityType = mSelectionHolder.getIntensityType();
		switch (intensityType) {
			case SOFT:
				moveX = mMovePositionFirst;
				break;
			case SEMISOFT:
				moveX = mMovePositionSecond;
				break;
			case NORMAL:
				moveX = mMovePositionThird;
				break;
			case SEMIBRIGHT:
				moveX = mMovePositionFourth;
				break;
			case BRIGHT:
				moveX = mMovePositionFifth;
				break;
			default:
				break;
		}
		mScrollView.smoothScrollTo(moveX, mMovePositionY);
		
		// 質問の表示
		setQuestions();
		
		// インジケータの位置設定
		mIndicator03.setVisibility(View.VISIBLE);
		mIndicator04.setVisibility(View.VISIBLE);
		mIndicator05.setVisibility(View.VISIBLE);
		changeIndicator(moveX);
		
		// BooleanONOFF
		if (!mEqualizerEnable) {
			// The intensity and bass screens turn the effect on so each preview is heard, and show
			// the toggle for comparison.
			onClickImageOnOff();
		}
		
		// 表示調整
		mImageOnOff.setVisibility(View.VISIBLE);
	}

	/**
	 * ベースタイプモードの設定
	 */
	private void setBassTypeMode() {
		// モードの更新
		mCurrentViewMode = ViewMode.BASS_TYPE;
		
		// 切り替え
		findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.complete_panel).setVisibility(View.GONE);

		// 画像の読み込み
		mImageSelect01.setImageResource(R.drawable.panel04_01);
		mImageSelect02.setImageResource(R.drawable.panel04_02);
		// 感覚がノーマルの場合にのみ、3つ目の選択肢を使う
		if (mSelectionHolder.getFeelType() == FeelType.NORMAL) {
			// The third bass panel, and its dot below, exist only when feel is NORMAL; the scroll
			// listener applies the same test for its cap.
			mImageSelect03.setVisibility(View.VISIBLE);
			mImageSelect03.setImageResource(R.drawable.panel04_03);
		} else {
			mImageSelect03.setVisibility(View.INVISIBLE);
		}
		
		// 画像の表示非表示(ほとんどの領域を使わない)
		mImageSelect04.setVisibility(View.INVISIBLE);
		mImageSelect05.setVisibility(View.INVISIBLE);
		
		// 画像の位置設定
		int moveX = mMovePositionFirst;
		// Bass has up to three answers, mapped to the first three offsets.
		BassType bassType = mSelectionHolder.getBassType();
		switch (bassType) {
			case NORMAL:
				moveX = mMovePositionFirst;
				break;
			case SEMISTRONG:
				moveX = mMovePositionSecond;
				break;
			case STRONG:
				moveX = mMovePositionThird;
				break;
			default:
				break;
		}
		mScrollView.smoothScrollTo(moveX, mMovePositionY);
		
		// 質問の表示
		setQuestions();
		
		// インジケータの位置設定
		if (mSelectionHolder.getFeelType() == FeelType.NORMAL) {
			mIndicator03.setVisibility(View.VISIBLE);
		} else {
			mIndicator03.setVisibility(View.GONE);
		}
		// Dots four and five are removed because bass never has more than three panels.
		mIndicator04.setVisibility(View.GONE);
		mIndicator05.setVisibility(View.GONE);
		changeIndicator(moveX);
		
		// BooleanONOFF
		if (!mEqualizerEnable) {
			// Same bypass handling as the intensity screen.
			onClickImageOnOff();
		}
		
		// 表示調整
		mImageOnOff.setVisibility(View.VISIBLE);
	}

	/**
	 * コンプリートモードの設定
	 */
	private void setCompleteMode() {
		// モードの更新
		mCurrentViewMode = ViewMode.COMPLETE;
		
		// コンプリートフラグのON
		mCompleteFlag = true;
		
		// 切り替え、リンクボタンの設定等
		findViewById(R.id.layout_menu).setVisibility(View.GONE);
		// The complete step sets the complete flag, swaps in the complete panel and redraws all
		// four answers and the headphone image. It then resolves the preset from the final
		// answers, clears mFirstFlag and saves with the current bypass state.
		findViewById(R.id.complete_panel).setVisibility(View.VISIBLE);
		
		// 画像の数字を変更
		setQuestions();
		
		// 回答の表示
		setAnswers();
		
		// コンプリート画像のセット
		setCompleteImage(true);
		
		// 表示調整
		mImageOnOff.setVisibility(View.VISIBLE);
		
		// 終了を検知した時点で効果設定を保存する。
		getEffectData(null);
		
		// 保存フラグを落とす
		mFirstFlag = false;
		
		// プリファレンスに保存
		setPreferences(mEqualizerEnable);
	}
	
	/** 
	 * 次の質問画像を選択(数字の変更)
	 */
	private void setQuestions() {
		// 全ての質問画像を初期化
		((ImageView) findViewById(R.id.image_question_01))
								.setImageResource(R.drawable.q1_01);
		((ImageView) findViewById(R.id.image_question_02))
								.setImageResource(R.drawable.q2_01);
		((ImageView) findViewById(R.id.image_question_03))
								.setImageResource(R.drawable.q3_01);
		((ImageView) findViewById(R.id.image_question_04))
								.setImageResource(R.drawable.q4_01);
		
		// 現在のモードの画像に差し替え
		switch (mCurrentViewMode) {
			// All question number images are reset first and only the current screen's image is
			// highlighted, so the complete screen highlights none.
			case HEADPHONE_TYPE:
				((ImageView) findViewById(R.id.image_question_01))
										.setImageResource(R.drawable.q1_02);
				break;
			case FEEL_TYPE:
				((ImageView) findViewById(R.id.image_question_02))
										.setImageResource(R.drawable.q2_02);
				break;
			case INTENSITY_TYPE:
				((ImageView) findViewById(R.id.image_question_03))
										.setImageResource(R.drawable.q3_02);
				break;
			case BASS_TYPE:
				((ImageView) findViewById(R.id.image_question_04))
										.setImageResource(R.drawable.q4_02);
				break;
			default:
				break;
		}
	}
	
	/** 
	 * 回答の表示
	 */
	private void setAnswers(int x) {
		// 現在のモードによって画面を変更
		switch (mCurrentViewMode) {
			// Picks the answer image for the current screen by band. Example with thresholds 100,
			// 300, 500 and 700 on the headphone screen: x = 350 is not below 300 but is below 500,
			// so the third image is chosen. Feel and bass have three images, so any x at or above
			// the second threshold picks the last one.
			case HEADPHONE_TYPE:
				if (x < mBoundPositionFirst) {
					mAnswer01.setImageResource(R.drawable.a11_01);
				} else if (x < mBoundPositionSecond) {
					mAnswer01.setImageResource(R.drawable.a12_01);
				} else if (x < mBoundPositionThird) {
					mAnswer01.setImageResource(R.drawable.a13_01);
				} else if (x < mBoundPositionFourth) {
					mAnswer01.setImageResource(R.drawable.a14_01);
				} else {
					mAnswer01.setImageResource(R.drawable.a15_01);
				}
				break;
			case FEEL_TYPE:
				if (x < mBoundPositionFirst) {
					mAnswer02.setImageResource(R.drawable.a21_01);
				} else if (x < mBoundPositionSecond) {
					mAnswer02.setImageResource(R.drawable.a22_01);
				} else {
					mAnswer02.setImageResource(R.drawable.a23_01);
				}
				break;
			case INTENSITY_TYPE:
				if (x < mBoundPositionFirst) {
					mAnswer03.setImageResource(R.drawable.a31_01);
				} else if (x < mBoundPositionSecond) {
					mAnswer03.setImageResource(R.drawable.a32_01);
				} else if (x < mBoundPositionThird) {
					mAnswer03.setImageResource(R.drawable.a33_01);
				} else if (x < mBoundPositionFourth) {
					mAnswer03.setImageResource(R.drawable.a34_01);
				} else {
					mAnswer03.setImageResource(R.drawable.a35_01);
				}
				break;
			case BASS_TYPE:
				if (x < mBoundPositionFirst) {
					mAnswer04.setImageResource(R.drawable.a41_01);
				} else if (x < mBoundPositionSecond) {
					mAnswer04.setImageResource(R.drawable.a42_01);
				} else {
					mAnswer04.setImageResource(R.drawable.a43_01);
				}
				break;
			default:
				break;
		}
	}
	
	/** 
	 * 回答の表示(コンプリート時)
	 */
	private void setAnswers() {
		// 現在のモードを保存
		ViewMode tmpViewMode = mCurrentViewMode;
		
		// Redraws all four answers from the holder. It sets each screen mode in turn so
		// setAnswers(int) writes the right row, passing the panel offset of the stored answer, and
		// restores the real mode at the end.
		mCurrentViewMode = ViewMode.HEADPHONE_TYPE;
		HeadphoneType headphoneType = mSelectionHolder.getHeadphoneType();
		switch (headphoneType) {
			case CANAL:
				setAnswers(mMovePositionFirst);
				break;
			case INNEREAR:
				setAnswers(mMovePositionSecond);
				break;
			case CLIP:
				setAnswers(mMovePositionThird);
				break;
			case NECKBAND:
				setAnswers(mMovePositionFourth);
				break;
			case OVERHEAD:
				setAnswers(mMovePositionFifth);
				break;
			default:
				break;
		}
		// Feel answers use only the first three offsets.
		mCurrentViewMode = ViewMode.FEEL_TYPE;
		FeelType feelType = mSelectionHolder.getFeelType();
		switch (feelType) {
			case MOKOMOKO:
				setAnswers(mMovePositionFirst);
				break;
			case NORMAL:
				setAnswers(mMovePositionSecond);
				break;
			case SYARISYARI:
				setAnswers(mMovePositionThird);
				break;
			default:
				break;
		}
		mCurrentViewMode = ViewMode.INTENSITY_TYPE;
		IntensityType intensityType = mSelectionHolder.getIntensityType();
		switch (intensityType) {
			case SOFT:
				setAnswers(mMovePositionFirst);
				break;
			case SEMISOFT:
				setAnswers(mMovePositionSecond);
				break;
			case NORMAL:
				setAnswers(mMovePositionThird);
				break;
			case SEMIBRIGHT:
				setAnswers(mMovePositionFourth);
				break;
			case BRIGHT:
				setAnswers(mMovePositionFifth);
				break;
			default:
				break;
		}
		mCurrentViewMode = ViewMode.BASS_TYPE;
		BassType bassType = mSelectionHolder.getBassType();
		switch (bassType) {
			case NORMAL:
				setAnswers(mMovePositionFirst);
				break;
			case SEMISTRONG:
				setAnswers(mMovePositionSecond);
				break;
			case STRONG:
				setAnswers(mMovePositionThird);
				break;
			default:
				break;
		}
		
		// 保存したモードに戻す
		mCurrentViewMode = tmpViewMode;
	}
	
	/** 
	 * コンプリート画像のセット
	 */
	private void setCompleteImage
					(boolean isVisible) {
		// Hidden on every transition by changeNextMode and shown only by setCompleteMode.
		ImageView view = (ImageView) findViewById(R.id.complete_image);
		if (isVisible) {
			HeadphoneType headphoneType = mSelectionHolder.getHeadphoneType();
			switch (headphoneType) {
				case CANAL:
					view.setImageResource(R.drawable.comp_a1);
					break;
				case INNEREAR:
					view.setImageResource(R.drawable.comp_b1);
					break;
				case CLIP:
					view.setImageResource(R.drawable.comp_c1);
					break;
				case NECKBAND:
					view.setImageResource(R.drawable.comp_d1);
					break;
				case OVERHEAD:
					view.setImageResource(R.drawable.comp_e1);
					break;
				default:
					break;
			}
			// The image depends only on the headphone answer; a type with no case keeps the
			// previous image.
			view.setVisibility(ImageView.VISIBLE);
		} else {
			// Hidden with GONE so the complete panel gives up its space.
			view.setVisibility(ImageView.GONE);
		}
	}
	
	/** 
	 * インジケータの色を変更する
	 */
	private void changeIndicator(int x) {
		// 全てのドットを無効にする
		mIndicator01.setImageResource(R.drawable.dot_01b);
		// All five dots are dimmed first, so exactly one is lit for any x, even when that dot is
		// hidden on the current screen.
		mIndicator02.setImageResource(R.drawable.dot_01b);
		mIndicator03.setImageResource(R.drawable.dot_01b);
		mIndicator04.setImageResource(R.drawable.dot_01b);
		mIndicator05.setImageResource(R.drawable.dot_01b);
		
		// 現在地のドットを有効にする
		if (x < mBoundPositionFirst) {
			// Same bands as setAnswers(int): an x below the first threshold lights dot one, and an
			// x at or above the fourth lights dot five.
			mIndicator01.setImageResource(R.drawable.dot_01a);
		} else if (x < mBoundPositionSecond) {
			mIndicator02.setImageResource(R.drawable.dot_01a);
		} else if (x < mBoundPositionThird) {
			mIndicator03.setImageResource(R.drawable.dot_01a);
		} else if (x < mBoundPositionFourth) {
			mIndicator04.setImageResource(R.drawable.dot_01a);
		} else {
			mIndicator05.setImageResource(R.drawable.dot_01a);
		}
	}
	
	/** 
	 * 「selectImage01」がクリックされた時の処理
	 */
	private void onClickImageSelect01() {
		// フラグを落とす
		mCompleteFlag = false;
		
		// 選択位置を設定
		setSelectionHolder(mMovePositionFirst);
		
		// 設定結果を画像に反映
		setAnswers(mMovePositionFirst);
		
		// 次の画面へ遷移
		changeNextMode();
	}
	
	/** 
	 * 「selectImage02」がクリックされた時の処理
	 */
	private void onClickImageSelect02() {
		// フラグを落とす
		mCompleteFlag = false;
		
		// 選択位置を設定
		setSelectionHolder(mMovePositionSecond);
		
		// 設定結果を画像に反映
		setAnswers(mMovePositionSecond);
		
		// 次の画面へ遷移
		changeNextMode();
	}
	
	/** 
	 * 「selectImage03」がクリックされた時の処理
	 */
	private void onClickImageSelect03() {
		// フラグを落とす
		mCompleteFlag = false;
		
		// 選択位置を設定
		setSelectionHolder(mMovePositionThird);
		
		// 設定結果を画像に反映
		setAnswers(mMovePositionThird);
		
		// 次の画面へ遷移
		changeNextMode();
	}
	
	/** 
	 * 「selectImage04」がクリックされた時の処理
	 */
	private void onClickImageSelect04() {
		// フラグを落とす
		mCompleteFlag = false;
		
		// 選択位置を設定
		setSelectionHolder(mMovePositionFourth);
		
		// 設定結果を画像に反映
		setAnswers(mMovePositionFourth);
		
		// 次の画面へ遷移
		changeNextMode();
	}
	
	/** 
	 * 「selectImage05」がクリックされた時の処理
	 */
	private void onClickImageSelect05() {
		// フラグを落とす
		mCompleteFlag = false;
		
		// 選択位置を設定
		setSelectionHolder(mMovePositionFifth);

		// 設定結果を画像に反映
		setAnswers(mMovePositionFifth);
		
		// 次の画面へ遷移
		changeNextMode();
	}

	/** 
	 * 「onOff」がクリックされた時の処理
	 */
	private void onClickImageOnOff() {
		// Flips bypass and saves it with the current preset, so each press commits and broadcasts;
		// the image follows the new state.
		if (!mEqualizerEnable) {
			// ONの処理
			setPreferences(true);
			mImageOnOff.setImageResource(R.drawable.hikaku_01b);
		} else {
			// OFFの処理
			setPreferences(false);
			mImageOnOff.setImageResource(R.drawable.hikaku_01a);
		}
	}
	
	/** 
	 * 「help」がクリックされた時の処理
	 */
	private void onClickImageHelp() {
		// リソースの取得
		final Resources resources = getResources();
		
		// アラートダイアログの生成
        final android.app.AlertDialog.Builder helpDialog = 
        	new android.app.AlertDialog.Builder(this);
        // Builds the help dialog.
        helpDialog.setTitle(resources.getString(R.string.helpTitle));
        helpDialog.setIcon(R.drawable.hpapp_icon);
        final String help = resources.getString(R.string.help);
        final TextView textView = new TextView(this);
        textView.setText(Html.fromHtml(help));
        // The help string is parsed as HTML, and LinkMovementMethod makes its links clickable; the
        // ScrollView below handles long text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setFocusable(false);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        helpDialog.setView(scrollView);
        // アラートダイアログの閉じるボタン
        helpDialog.setPositiveButton(
        	android.R.string.ok,
        	new DialogInterface.OnClickListener() {
        		// Only closes the dialog; no state changes.
        		public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
        		}});
        helpDialog.show();
	}
	
	/** 
	 * 「back」がクリックされた時の処理
	 */
	private void onClickImageBack() {
		// 戻る処理(一つ前のモードを設定して「changeNextMode」処理)
		// HEADPHONE_TYPE→FEEL_TYPE→INTENSITY_TYPE→BASS_TYPE→COMPLETE
		switch (mCurrentViewMode) {
			// Back goes one screen earlier by setting the mode two steps back and letting
			// changeNextMode advance one. Example: on BASS_TYPE the mode becomes FEEL_TYPE and the
			// intensity screen opens; from COMPLETE the bass screen opens.
			case FEEL_TYPE:
				mCurrentViewMode = ViewMode.COMPLETE;
				changeNextMode();
				break;
			case HEADPHONE_TYPE:
				// Back on the first question leaves the activity.
				finish();
				break;
			case INTENSITY_TYPE:
				mCurrentViewMode = ViewMode.HEADPHONE_TYPE;
				changeNextMode();
				break;
			case BASS_TYPE:
				mCurrentViewMode = ViewMode.FEEL_TYPE;
				changeNextMode();
				break;
			case COMPLETE:
				mCurrentViewMode = ViewMode.INTENSITY_TYPE;
				changeNextMode();
				break;
			default:
				break;
		}
	}
	
	/** 
	 * 「arrow_left」がクリックされた時の処理
	 */
	private void onClickImageArrowLeft() {
		// Moves to the nearest panel strictly left of the current x. Example: exactly at the third
		// offset, x is not above the third but is above the second, so it goes to panel two; at or
		// left of the second offset it goes to panel one.
		int moveX = mMovePositionFirst;
		
		// 特定のウェイポイントを作成
		int posX = mScrollView.getScrollX();
		// Comparisons are strict, so a view already resting on a panel always moves one panel
		// left.
		if (posX > mMovePositionFourth) {
			moveX = mMovePositionFourth;
		} else if (posX > mMovePositionThird) {
			moveX = mMovePositionThird;
		} else if (posX > mMovePositionSecond) {
			moveX = mMovePositionSecond;
		} else {
			moveX = mMovePositionFirst;
		}
		mScrollView.smoothScrollTo(moveX, mMovePositionY);
	}
	
	/** 
	 * 「arrow_right」がクリックされた時の処理
	 */
	private void onClickImageArrowRight() {
		// Moves to the nearest panel strictly right of the current x. Example: at the second
		// offset it goes to panel three, and from the fourth offset or beyond it goes to panel
		// five.
		int moveX = mMovePositionFirst;
		
		// 特定のウェイポイントを作成
		int posX = mScrollView.getScrollX();
		// On screens with fewer panels, the scroll listener pulls a move past the last panel back.
		if (posX < mMovePositionSecond) {
			moveX = mMovePositionSecond;
		} else if (posX < mMovePositionThird) {
			moveX = mMovePositionThird;
		} else if (posX < mMovePositionFourth) {
			moveX = mMovePositionFourth;
		} else {
			moveX = mMovePositionFifth;
		}
		mScrollView.smoothScrollTo(moveX, mMovePositionY);
	}
	
	/** 
	 * 「question01」がクリックされた時の処理
	 */
	private void onClickQuestion01() {
		// ヘッドホンの型の画面へ
		mCurrentViewMode = ViewMode.COMPLETE;
		// Question strip jumps set the mode before the target screen. COMPLETE opens the headphone
		// question.
		changeNextMode();
	}
	
	/** 
	 * 「question02」がクリックされた時の処理
	 */
	private void onClickQuestion02() {
		// 音の雰囲気の画面へ
		mCurrentViewMode = ViewMode.HEADPHONE_TYPE;
		// HEADPHONE_TYPE opens the feel question.
		changeNextMode();
	}
	
	/** 
	 * 「question03」がクリックされた時の処理
	 */
	private void onClickQuestion03() {
		// トーンの明るさの画面へ
		mCurrentViewMode = ViewMode.FEEL_TYPE;
		// FEEL_TYPE opens the intensity question.
		changeNextMode();
	}
	
	/** 
	 * 「question04」がクリックされた時の処理
	 */
	private void onClickQuestion04() {
		// ベースタイプの画面へ
		mCurrentViewMode = ViewMode.INTENSITY_TYPE;
		// INTENSITY_TYPE opens the bass question.
		changeNextMode();
	}
}
