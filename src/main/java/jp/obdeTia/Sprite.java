/*
 * Wraps one OpenGL ES 1.1 texture and draws rectangles from it as a four-vertex triangle fan. Each
 * constructor builds a bitmap (from a drawable resource, a caller bitmap, a rendered line of text
 * or a strip of the digits 0-9), pads it to power-of-two dimensions and uploads it through
 * GameManager.gl11; failed is set when no bitmap results. drawQuad and drawQuadArray fill the
 * shared vertices and texCoords arrays, ordering corners by screen orientation, then pass them
 * through GameManager.viewState buffers and draw. Resource sprites keep their id so reload() can
 * decode and upload them again, and release() deletes the texture.
 */
package jp.obdeTia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL11;

/** 外部から使用されるクラスです。スプライトの画像を保持している他、頂点座標・テクスチャ座標の設定と、描画を行います
 *
 */
public class Sprite
{
	/**
	 * Dimensions of the uploaded, padded bitmap; texture coordinates in pixels are divided by
	 * these.
	 */
	private int width;
	private int height;
	private float[] vertices;
	private float[] texCoords;
	/**
	 * Size of the content before padding; for text it is the unscaled text width and textSize.
	 */
	public Size size;
	boolean fromResource = false;
	private int resourceId;
	/**
	 * Width of each cell in the digit strip, so digit i starts at digitWidth * i.
	 */
	int digitWidth;
	int digitHeight;
	private int textureId;
	/**
	 * Factor that text was rendered at; when nonzero, drawQuad divides the quad size by it, and it
	 * stays 0 for bitmap and resource sprites.
	 */
	float scale = 0;
	boolean failed = false;

	/**
	 * maxNumber is used as the text size, multiplied by scale.
	 */
	public Sprite(final int maxNumber, final float scale)
	{
		vertices = new float[8];
		texCoords = new float[8];

		uploadTexture(createDigitBitmap(maxNumber, scale));
	}

	public Sprite(Resources res, final int id)
	{
		vertices = new float[8];
		texCoords = new float[8];

		uploadTexture(decodeResource(res, id));
		fromResource = true;
	}

	/**
	 * Returns the largest argument, or 0 when none is given or all are negative.
	 */
	private int maxOf(int... numbers)
	{
		int max = 0;
		for(int i = 0; i < numbers.length; i++)
		{
			max = Math.max(max, numbers[i]);
		}
		return max;
	}

	/**
	 * inScaled false keeps the file's pixel size regardless of screen density, and on low-density
	 * devices inSampleSize 2 halves each side. A 100x60 image is redrawn at the top-left of a
	 * 128x64 bitmap.
	 */
	private Bitmap decodeResource(Resources res, final int id)
	{
		Bitmap loadedBitmap = null;
		resourceId = id;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		if(GameManager.lowDensity)
		{
			options.inSampleSize = 2;
		}
		loadedBitmap = BitmapFactory.decodeResource(res, id, options);
		if(loadedBitmap != null)
		{
			int w = loadedBitmap.getWidth();
			int h = loadedBitmap.getHeight();
			size = new Size(w, h);
			if(!(isPowerOfTwo(h) && isPowerOfTwo(w)))// 2の累乗じゃないなら、作り直し
			{
				Bitmap b = Bitmap.createBitmap(nextPowerOfTwo(w), nextPowerOfTwo(h), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				c.drawBitmap(loadedBitmap, 0, 0, null);
				loadedBitmap.recycle();
				loadedBitmap = b;
			}
		}
		return loadedBitmap;
	}

	/**
	 * A null bitmap leaves width, height and textureId unchanged; otherwise it is uploaded to
	 * texture unit 0 with linear filtering for both shrinking and enlarging.
	 */
	private void uploadTexture(Bitmap loadedBitmap)
	{
		if(loadedBitmap == null)
		{
			failed = true;
			return;
		}
		width = loadedBitmap.getWidth();
		height = loadedBitmap.getHeight();
		int[] textures = new int[1];
		GameManager.gl11.glGenTextures(1, textures, 0);// 生成
		textureId = textures[0];

		GameManager.gl11.glActiveTexture(GL11.GL_TEXTURE0);// アクティブにするテクスチャを設定
		GameManager.gl11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, loadedBitmap, 0);
		// フィルター
		GameManager.gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GameManager.gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
	}

	private boolean isPowerOfTwo(final int target)
	{
		// target & (target - 1) clears the lowest set bit, so it is 0 only when one bit is set: 64
		// & 63 is 0 but 96 & 95 is 64. Zero and negatives fail the first test.
		return 0 < target && (target & target - 1) == 0;
	}

	/**
	 * Returns the largest argument if it is already a power of two, otherwise the smallest 1 << i
	 * above it starting at 4: 3 gives 4, 5 gives 8, 1 gives 1. A maximum of 0 or less gives 0, and
	 * values above 1 << 30 end at 1 << 30.
	 */
	private int nextPowerOfTwo(int... numbers)
	{
		int ret = 0;
		int max = maxOf(numbers);
		if(max > 0)
		{
			if(!isPowerOfTwo(max))
			{
				// 次の2乗を求める
				for(int i = 2; i < 31; i++)// 左にずらしていく
				{
					ret = 1 << i;
					if(ret > max){break;}
				}
			}
			else//                                2乗なら、それが結果
			{
				ret = max;
			}
		}
		return ret;
	}

	private Bitmap padToPowerOfTwo(Bitmap loadedBitmap)
	{
		// resourceId -1 marks a sprite not built from a resource; the padding below matches
		// decodeResource.
		resourceId = -1;
		if(loadedBitmap != null)
		{
			int w = loadedBitmap.getWidth();
			int h = loadedBitmap.getHeight();
			size = new Size(w, h);
			if(!(isPowerOfTwo(h) && isPowerOfTwo(w)))// 2の累乗じゃないなら、作り直し
			{
				Bitmap b = Bitmap.createBitmap(nextPowerOfTwo(w), nextPowerOfTwo(h), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				c.drawBitmap(loadedBitmap, 0, 0, null);
				loadedBitmap.recycle();
				loadedBitmap = b;
			}
		}
		return loadedBitmap;
	}

	public Sprite(Bitmap loadedBitmap)
	{
		vertices = new float[8];// 座標2次元の4点分
		texCoords = new float[8];// 同上

		uploadTexture(padToPowerOfTwo(loadedBitmap));
	}

	public Sprite(final String text, int textSize, float scale, Typeface typeface)
	{
		vertices = new float[8];
		texCoords = new float[8];

		uploadTexture(createTextBitmap(text, textSize, scale, typeface));
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * Each digit gets a cell one pixel wider than the widest measured digit, and the strip is 10
	 * cells wide and the scaled text size tall, both rounded up to powers of two. If the widest
	 * digit measures 20, cells are 21 wide and the bitmap 256 wide (210 rounded up). digitHeight
	 * is derived from the cell width divided by scale.
	 */
	Bitmap createDigitBitmap(final int maxNumber, final float scale)
	{
		Bitmap ret = null;
		this.scale = scale;

		Paint p = new Paint();
		p.setTextSize(maxNumber * scale);
		p.setAntiAlias(true);
		p.setARGB(255, 255, 255, 255);
		int max = 0;
		for(int i = 0; i < 10; i++)
		{
			max = Math.max(max, (int)p.measureText("" + i));
		}
		++max;
		digitWidth = max;
		digitHeight = (int)(max / scale);
		// 0-9を表示するビットマップを生成
		ret = Bitmap.createBitmap(nextPowerOfTwo(max * 10), nextPowerOfTwo((int)(maxNumber * scale)), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(ret);
		// Using -ascent as the baseline puts the top of the glyphs at row 0.
		for(int i = 0; i < 10; i++){c.drawText("" + i, max * i, (int)(-p.ascent()), p);}// 0~9まで
		return ret;
	}

	Bitmap createTextBitmap(final String text, int textSize, float scale, Typeface typeface)
	{
		Bitmap ret = null;
		this.scale = scale;
		Paint p = new Paint();
		p.setTextSize(textSize * scale);
		p.setAntiAlias(true);// アンチエリアス
		p.setTypeface(typeface);
		p.setARGB(255, 255, 255, 255);
		// size holds the measured width divided back by scale, in unscaled units, while the bitmap
		// holds the scaled rendering.
		size = new Size((int)(p.measureText(text) / scale), textSize);
		ret = Bitmap.createBitmap(nextPowerOfTwo((int)p.measureText(text)), nextPowerOfTwo((int)(textSize * scale)), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(ret);
		c.drawText(text, 0, (int)(-p.ascent()), p);
		return ret;
	}

	public void drawQuad(final float x, final float y, float w, float h, final float
											texX, final float texY, final float texW, final float texH, final int screenOrientation)
	{
		// 先ず頂点をセットする---------------------------
		if(scale != 0)//                   文字用: 拡大して描いた分を縮小する
		{
			// With scale 2, a requested w of 100 becomes 50.
			w /= scale;
			h /= scale;
		}
		// Each orientation writes the same four corners (x,y), (x,y+h), (x+w,y+h), (x+w,y) into
		// different slots, changing which texture corner each one gets. Orientations 0 and 3 keep
		// the unrotated order, and a value outside 0 to 6 leaves the previous call's vertices in
		// place.
		if(screenOrientation == 0 || screenOrientation == 3)//                   横向き
		{
			vertices[0] = x;
			vertices[1] = y;
			vertices[2] = x;
			vertices[3] = y + h;
			vertices[4] = x + w;
			vertices[5] = y + h;
			vertices[6] = x + w;
			vertices[7] = y;
		}
		else if(screenOrientation == 2)//             縦向き
		{
			vertices[6] = x;
			vertices[7] = y;
			vertices[4] = x;
			vertices[5] = y + h;
			vertices[2] = x + w;
			vertices[3] = y + h;
			vertices[0] = x + w;
			vertices[1] = y;
		}
		else if(screenOrientation == 1)//             横逆向き
		{
			vertices[2] = x;
			vertices[3] = y;
			vertices[0] = x;
			vertices[1] = y + h;
			vertices[6] = x + w;
			vertices[7] = y + h;
			vertices[4] = x + w;
			vertices[5] = y;
		}
		else if(screenOrientation == 5)//             左向き
		{
			vertices[4] = x;
			vertices[5] = y;
			vertices[6] = x;
			vertices[7] = y + h;
			vertices[0] = x + w;
			vertices[1] = y + h;
			vertices[2] = x + w;
			vertices[3] = y;
		}
		else if(screenOrientation == 4)//             右向き
		{
			vertices[6] = x;
			vertices[7] = y;
			vertices[0] = x;
			vertices[1] = y + h;
			vertices[2] = x + w;
			vertices[3] = y + h;
			vertices[4] = x + w;
			vertices[5] = y;
		}
		else if(screenOrientation == 6)//             縦逆向き
		{
			vertices[2] = x;
			vertices[3] = y;
			vertices[4] = x;
			vertices[5] = y + h;
			vertices[6] = x + w;
			vertices[7] = y + h;
			vertices[0] = x + w;
			vertices[1] = y;
		}

		// 次にセットする-------------------------------------------------------------
		// テクスチャ座標
		texCoords[0] = texX / width;
		texCoords[2] = texX / width;
		texCoords[1] = texY / height;
		texCoords[7] = texY / height;
		texCoords[3] = (texY + texH) / height;
		texCoords[5] = (texY + texH) / height;
		texCoords[4] = (texX + texW) / width;
		texCoords[6] = (texX + texW) / width;

		// The texture corners set above are fixed by slot: slot 0 at (texX,texY), 1 at
		// (texX,texY+texH), 2 at (texX+texW,texY+texH) and 3 at (texX+texW,texY), each divided by
		// the padded size, so texX 64 on a 256-wide texture gives 0.25.
		GameManager.gl11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		// 頂点
		GameManager.gl11.glVertexPointer(2, GL11.GL_FLOAT, 0, GameManager.viewState.vertexBuffer(vertices));
		GameManager.gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, GameManager.viewState.texCoordBuffer(texCoords));
		// 描画
		GameManager.gl11.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
	}

	/**
	 * Only resource sprites are rebuilt; the stored resourceId is decoded again and uploaded under
	 * a newly generated texture id.
	 */
	public void reload(Resources res)
	{
		if(fromResource)
		{
			uploadTexture(decodeResource(res, resourceId));
		}
	}

	/**
	 * 4頂点の座標配列を指定して描画します
	 */
	public void drawQuadArray(final float[] array, float texX, float texY, float texW, float
			texH, final int screenOrientation)
	{
		// array holds four x,y pairs and uses the same slot mapping per orientation as drawQuad,
		// so orientation 2 puts the first pair in slot 3. Unlike drawQuad, nothing is divided by
		// scale.
		if(screenOrientation == 0 || screenOrientation == 3)
		{
			vertices[0] = array[0];
			vertices[1] = array[1];
			vertices[2] = array[2];
			vertices[3] = array[3];
			vertices[4] = array[4];
			vertices[5] = array[5];
			vertices[6] = array[6];
			vertices[7] = array[7];
		}
		else if(screenOrientation == 2)//             縦向き
		{
			vertices[6] = array[0];
			vertices[7] = array[1];
			vertices[4] = array[2];
			vertices[5] = array[3];
			vertices[2] = array[4];
			vertices[3] = array[5];
			vertices[0] = array[6];
			vertices[1] = array[7];
		}
		else if(screenOrientation == 1)//             横逆向き
		{
			vertices[2] = array[0];
			vertices[3] = array[1];
			vertices[0] = array[2];
			vertices[1] = array[3];
			vertices[6] = array[4];
			vertices[7] = array[5];
			vertices[4] = array[6];
			vertices[5] = array[7];
		}
		else if(screenOrientation == 5)//             左向き
		{
			vertices[4] = array[0];
			vertices[5] = array[1];
			vertices[6] = array[2];
			vertices[7] = array[3];
			vertices[0] = array[4];
			vertices[1] = array[5];
			vertices[2] = array[6];
			vertices[3] = array[7];
		}
		else if(screenOrientation == 4)//             右向き
		{
			vertices[6] = array[0];
			vertices[7] = array[1];
			vertices[0] = array[2];
			vertices[1] = array[3];
			vertices[2] = array[4];
			vertices[3] = array[5];
			vertices[4] = array[6];
			vertices[5] = array[7];
		}
		else if(screenOrientation == 6)//             縦逆向き
		{
			vertices[2] = array[0];
			vertices[3] = array[1];
			vertices[4] = array[2];
			vertices[5] = array[3];
			vertices[6] = array[4];
			vertices[7] = array[5];
			vertices[0] = array[6];
			vertices[1] = array[7];
		}
		// width height で正規化
		texCoords[0] = texX / width;
		texCoords[2] = texX / width;
		texCoords[1] = texY / height;
		texCoords[7] = texY / height;
		texCoords[3] = (texY + texH) / height;
		texCoords[5] = (texY + texH) / height;
		texCoords[4] = (texX + texW) / width;
		texCoords[6] = (texX + texW) / width;

		GameManager.gl11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		// 頂点
		GameManager.gl11.glVertexPointer(2, GL11.GL_FLOAT, 0, GameManager.viewState.vertexBuffer(vertices));
		GameManager.gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, GameManager.viewState.texCoordBuffer(texCoords));
		// 描画
		GameManager.gl11.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
	}

	/**
	 * Deletes the texture named by textureId through GameManager.gl11.
	 */
	public void release()
	{
		int[] textures = new int[1];
		textures[0] = textureId;
		GameManager.gl11.glDeleteTextures(1, textures, 0);
	}
}
