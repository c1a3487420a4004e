/*
 * Static helpers that scale or crop bitmaps against the default display and that choose a layout
 * table for the current screen resolution. The two resizers read DisplayMetrics on every call,
 * build a uniform scale Matrix and hand it to Bitmap.createBitmap, returning null when given a
 * null bitmap. Trimming crops from the top-left corner only when the bitmap covers the requested
 * size. The layout lookup matches exact pixel sizes against five known pairs and otherwise falls
 * back to the 480×800 values. No state is kept between calls.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * ビットマップデータの拡大縮小を実行するクラス
 * 
 */
public class BitmapProcessingUtil {
	
	/**
	 * コンストラクタ<br>
	 * 当クラスはユーティリティなので公開しない
	 */
	private BitmapProcessingUtil(){
		
	}
	
	/**
	 * ステータスバーの高さを取得します。
	 *
	 * @param activity Activity。
	 *
	 * @return ステータスバーの高さ(単位：ピクセル)
	 */
	public static final int getStatusBarHeight(Activity activity) {
		Rect rect= new Rect();
		Window window = activity.getWindow();
		// The visible display frame is filled in window coordinates, so its top edge is the height
		// taken by whatever sits above the visible area.
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		
		return rect.top;
	}
	
  	/**
  	 * ビットマップ画像の横幅調整(画面の横幅に合わせる)
  	 * 
  	 * @param context コンテキスト
  	 * @param bitmap 拡大縮小の対象ビットマップ
  	 * @return 拡大縮小後のビットマップ(bitmapがnullの場合nullを返す)
  	 */
  	public static final Bitmap resizeBitmapMatchToWidth(Context context, Bitmap bitmap) {
  		Bitmap resizeBitmap = null;
  		// A null bitmap skips all display lookups, and the method returns the initial null.
  		if(bitmap != null) {
  			WindowManager wm =
  					(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
  			// Both dimensions get the same factor, so the aspect ratio is kept. For example, a
  			// 480-pixel-wide screen and a 240×400 bitmap give a factor of 2.0 and a 480×800
  			// result.
  			Display disp = wm.getDefaultDisplay();
  			// WindowManagerから画面サイズ取得をする
  			DisplayMetrics dispM = new DisplayMetrics();
  			// ディスプレイ情報をdispMにセットする。
  			disp.getMetrics(dispM);
  			
  			// ビットマップの幅を取得する
  			int w = bitmap.getWidth();
  			// ビットマップの高さを取得する
  			int h = bitmap.getHeight();
  			// 拡大縮小率を算出する(画面の幅／ビットマップの幅)。縦長と横長のどちらも横幅が画面の幅になる。
  			float scale = (float)dispM.widthPixels / w;
  			// 座標変換を行う
  			Matrix resizeMatrix = new Matrix();
  			// 拡大縮小率を設定する
  			resizeMatrix.postScale(scale, scale);
  			// ビットマップを画面の大きさに合わせて拡大縮小する。
  			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, resizeMatrix, true);
  		}
  		
  		return resizeBitmap;
  	}
  	
  	/**
  	 * ビットマップ画像の高さ調整(画面の高さに合わせる)
  	 * 
  	 * @param context コンテキスト
  	 * @param bitmap 拡大縮小の対象ビットマップ
  	 * @return 拡大縮小後のビットマップ(bitmapがnullの場合nullを返す)
  	 */
  	public static final Bitmap resizeBitmapMatchToHeight(Context context, Bitmap bitmap) {
  		Bitmap resizeBitmap = null;
  		if(bitmap != null) {
  			WindowManager wm =
  					(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
  			// Taking the smaller of the two factors means the bitmap's longer side ends up equal
  			// to the screen height. For example, with a height of 800 and a 1000×500 bitmap, 0.8
  			// beats 1.6, giving 800×400.
  			Display disp = wm.getDefaultDisplay();
  			// WindowManagerから画面サイズ取得をする
  			DisplayMetrics dispM = new DisplayMetrics();
  			// ディスプレイ情報をdispMにセットする。
  			disp.getMetrics(dispM);
  			
  			// ビットマップの幅を取得する
  			int w = bitmap.getWidth();
  			// ビットマップの高さを取得する
  			int h = bitmap.getHeight();
  			// 拡大縮小率を算出する(画面の高さ／ビットマップの幅と画面の高さ／ビットマップの高さを比較し、
  			// 縦長と横長の画像どちらにも対応出来るよう小さい値を採用する。
  			float scale = Math.min((float)dispM.heightPixels / w, (float)dispM.heightPixels / h);
  			// 座標変換を行う
  			Matrix resizeMatrix = new Matrix();
  			// 拡大縮小率を設定する
  			resizeMatrix.postScale(scale, scale);
  			// ビットマップを画面の大きさに合わせて拡大縮小する。
  			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, resizeMatrix, true);
  		}
  		
  		return resizeBitmap;
  	}
  	
  	/**
  	 * ビットマップ画像のトリミング<br>
  	 * 左上から指定の幅、高さ分をトリミングします
  	 * 
  	 * @param bitmap トリミング対象ビットマップ
  	 * @param width トリミング後の幅
  	 * @param height トリミング後の高さ
  	 * @return トリミング後のビットマップ
  	 */
  	public static final Bitmap trimmingBitmap(Bitmap bitmap, final int width, final int height) {
  		// The bitmap must be non-null, because its size is read without a check.
  		Bitmap trimmingBitmap = bitmap;
  		
  		// If the requested width or height exceeds the bitmap's, the input object itself is
  		// returned, not a cropped copy.
  		if((bitmap.getWidth() >= width) && (bitmap.getHeight() >= height)) {
  			Matrix matrix = new Matrix();
  			int dx = 0;
  			int dy = 0;
  			// The identity matrix applies no scaling, so only the top-left width×height region is
  			// copied.
  			trimmingBitmap = Bitmap.createBitmap(bitmap, dx, dy, width, height, matrix, true);
  		}
  		
  		return trimmingBitmap;  		
  	}

  	/**
  	 * 端末画面によって変化するレイアウト情報を取得します。
  	 * 対応する画面解像度は480×800、480×854、540×960、640×960、720×1280で、
  	 * それ以外は480×800の値を使用します。
  	 * 
  	 * @param context コンテキスト
  	 * @return [0]レイアウトXML、[1]スクロール位置、[2]インデックスの中央値
  	 */
  	public static final int[][] getLayoutPattern(Context context) {
  		// 機種別情報テーブル
  		int[][] layoutTable = new int[3][];
  		
		// The width and height are compared in the display's current orientation. A 480×800
		// portrait screen seen as 800×480 in landscape matches none of the pairs and takes the
		// default.
		WindowManager wm =
					(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
  		// ディスプレイのピクセル幅取得
		int width = disp.getWidth();
		if(BuildConfig.DEBUG) Log.d("MimiCeleb", "width: " + width);
  		// ディスプレイのピクセル高さ取得
		int height = disp.getHeight();
		if(BuildConfig.DEBUG) Log.d("MimiCeleb", "height: " + height);
		// Only exact matches select a table. For example, a 480×810 screen falls through to the
		// default.
		if((width == 480) && (height == 800)) {
			// 画面横幅480／高さ800が指定された時の処理
			if(BuildConfig.DEBUG) Log.d("MimiCeleb", "画面サイズ選択: 480×800");
			layoutTable[0] = new int[] {R.layout.main480800};	// メインのレイアウトXML
			// Each scroll point is one fixed step apart, five points per table.
			layoutTable[1] = new int[] {0, 300, 600, 900, 1200};	// メインスクロールビューのsmoothScrollToLocationのXポイント
			// Each value lies about halfway between two neighbouring scroll points, for example
			// 150 between 0 and 300. So there is one fewer of these than scroll points.
			layoutTable[2] = new int[] {150, 450, 750, 1050};		// インデックスのパレットの中央値
		} else if((width == 480) && (height == 854)) {
			// 画面横幅480／高さ854が指定された時の処理
			if(BuildConfig.DEBUG) Log.d("MimiCeleb", "画面サイズ選択: 480×854");
			layoutTable[0] = new int[] {R.layout.main480854};	// メインのレイアウトXML
			layoutTable[1] = new int[] {0, 300, 600, 900, 1200};	// メインスクロールビューのsmoothScrollToLocationのXポイント
			layoutTable[2] = new int[] {150, 450, 750, 1050};		// インデックスのパレットの中央値
		} else if((width == 540) && (height == 960)) {
			// 画面横幅540／高さ960が指定された時の処理
			if(BuildConfig.DEBUG) Log.d("MimiCeleb", "画面サイズ選択: 540×960");
			layoutTable[0] = new int[] {R.layout.main540960};	// メインのレイアウトXML
			layoutTable[1] = new int[] {0, 375, 750, 1125, 1500};	// メインスクロールビューのsmoothScrollToLocationのXポイント
			layoutTable[2] = new int[] {188, 562, 938, 1312};		// インデックスのパレットの中央値
		} else if((width == 640) && (height == 960)) {
			// 画面横幅640／高さ960が指定された時の処理
			if(BuildConfig.DEBUG) Log.d("MimiCeleb", "画面サイズ選択: 640×960");
			layoutTable[0] = new int[] {R.layout.main640960};	// メインのレイアウトXML
			layoutTable[1] = new int[] {0, 400, 800, 1200, 1600};	// メインスクロールビューのsmoothScrollToLocationのXポイント
			layoutTable[2] = new int[] {200, 600, 1000, 1400};		// インデックスのパレットの中央値
		} else if((width == 720) && (height == 1280)) {
			// 画面横幅720／高さ1280が指定された時の処理
			if(BuildConfig.DEBUG) Log.d("MimiCeleb", "画面サイズ選択: 720×1280");
			layoutTable[0] = new int[] {R.layout.main7201280};	// メインのレイアウトXML
			layoutTable[1] = new int[] {0, 500, 1000, 1500, 2000};	// メインスクロールビューのsmoothScrollToLocationのXポイント
			layoutTable[2] = new int[] {250, 750, 1250, 1750};		// インデックスのパレットの中央値
		} else {
			// Every size not listed above reuses the 480×800 layout and offsets unchanged.
			if(BuildConfig.DEBUG) Log.d("MimiCeleb", "画面サイズ選択: デフォルト480×800");
			layoutTable[0] = new int[] {R.layout.main480800};	// メインのレイアウトXML
			layoutTable[1] = new int[] {0, 300, 600, 900, 1200};	// メインスクロールビューのsmoothScrollToLocationのXポイント
			layoutTable[2] = new int[] {150, 450, 750, 1050};		// インデックスのパレットの中央値
		}
		
		// Every branch fills all three rows with the same shape: one layout ID, five scroll points
		// and four middle values.
		return layoutTable;
  	}
}
