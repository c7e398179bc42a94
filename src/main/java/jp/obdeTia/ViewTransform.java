/*
 * Draws the game's 2D graphics with OpenGL ES 1.1. setup sets an orthographic pixel projection,
 * and applyTransform rebuilds the modelview from scale, centring, offset, view and zoom whenever
 * one of them changes. Shapes use a 1x1 white sprite tinted by setColor. Text and number sprites
 * are made on demand and cached per text size and typeface until clearCache, reset or reloadBitmap
 * empties the maps. vertexBuffer and texCoordBuffer each hand out one reused direct buffer.
 */
package jp.obdeTia;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

/**
 * The 2D drawer on GameManager.gl11. Callers draw in logical coordinates (GameConfig.screenWidth
 * by screenHeight), which setup maps onto the surface: scale pixels per unit, centred.
 */
public class ViewTransform {

	public float scale = 1;
	/**
	 * margin is the horizontal letterbox width in logical units and always equals centerOffsetX
	 * after setup.
	 */
	public float centerOffsetX, centerOffsetY, margin;
	public int textSize = 16;
	public Typeface typeface = Typeface.DEFAULT;
	/** The white pixel that untextured shapes are drawn with. */
	public Bitmap bitmap;

	private Sprite white;
	private int flip;
	/**
	 * The zoom values are percentages, so 100 means no zoom.
	 */
	private float offsetX, offsetY, viewX, viewY, zoomX = 100, zoomY = 100;
	private final HashMap<String, Sprite> texts = new HashMap<String, Sprite>();
	private final HashMap<Integer, Sprite> digits = new HashMap<Integer, Sprite>();
	private FloatBuffer vertices = FloatBuffer.allocate(0), texCoords = FloatBuffer.allocate(0);

	/** After glViewport: the scale and offsets for the surface, the projection and the GL state. */
	public void setup() {
		GL11 gl = GameManager.gl11;
		// A surface of 800 by 480 over 480 by 320 gives min(1.667, 1.5) = 1.5. centerOffsetX is
		// then (533.3 - 480) / 2, about 26.7, and centerOffsetY is 0.
		scale = Math.min(GameManager.surfaceWidth / (float) GameConfig.screenWidth,
				GameManager.surfaceHeight / (float) GameConfig.screenHeight);
		centerOffsetX = margin = (GameManager.surfaceWidth / scale - GameConfig.screenWidth) / 2;
		centerOffsetY = (GameManager.surfaceHeight / scale - GameConfig.screenHeight) / 2;
		gl.glMatrixMode(GL11.GL_PROJECTION);
		gl.glLoadIdentity();
		// A bottom of surfaceHeight and a top of 0 make y grow downward in pixels. The modelview
		// scale then turns logical units into those pixels.
		gl.glOrthof(0, GameManager.surfaceWidth, GameManager.surfaceHeight, 0, -1, 1);
		gl.glEnable(GL11.GL_BLEND);
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		// The white sprite is made only once. Later setups, for example after a resize, keep it.
		if (white == null) {
			reloadBitmap();
		}
		setBlendMode(0);
		applyTransform();
	}

	public FloatBuffer vertexBuffer(float[] values) {
		// Each call refills the same buffer, so a returned buffer must be handed to GL before the
		// next call.
		return vertices = fill(vertices, values);
	}

	public FloatBuffer texCoordBuffer(float[] values) {
		return texCoords = fill(texCoords, values);
	}

	private static FloatBuffer fill(FloatBuffer buffer, float[] values) {
		if (buffer.capacity() < values.length) {
			// The buffer grows only when it is too small. GL pointer calls need a direct buffer in
			// native byte order, at 4 bytes per float.
			buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		buffer.clear();
		// Rewinding to 0 after put lets GL read from the first value.
		buffer.put(values).position(0);
		return buffer;
	}

	public void setColor(int r, int g, int b, int a) {
		// Channels from 0 to 255 become 0 to 1 for GL, so 128 gives about 0.502.
		GameManager.gl11.glColor4f(r / 255f, g / 255f, b / 255f, a / 255f);
	}

	/** 1 adds (glows and sparks); any other mode blends by alpha. */
	public void setBlendMode(int mode) {
		// GL_ONE adds the source, weighted by its alpha, to whatever is already drawn.
		GameManager.gl11.glBlendFunc(GL11.GL_SRC_ALPHA, mode == 1 ? GL11.GL_ONE : GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** The orientation code (0 to 6) the sprites are drawn with. */
	public void setFlip(int code) {
		flip = code;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
		applyTransform();
	}

	public void setTranslation(float x, float y) {
		setOffset(x, y);
	}

	/** Moves by (x, y) and zooms in percent: (0, 0, 100, 100) leaves drawing as it is. */
	public void setViewport(float x, float y, float zx, float zy) {
		viewX = x;
		viewY = y;
		zoomX = zx;
		zoomY = zy;
		applyTransform();
	}

	private void applyTransform() {
		GL11 gl = GameManager.gl11;
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glScalef(scale, scale, 1);
		// GL applies these in reverse to each vertex: zoom first, then the shift in logical units,
		// then the pixel scale. With zoom 200, centerOffsetX 26.7, scale 1.5 and no other offset,
		// x 10 becomes 20, then 46.7, then 70 pixels.
		gl.glTranslatef(centerOffsetX + offsetX + viewX, centerOffsetY + offsetY + viewY, 0);
		gl.glScalef(zoomX / 100, zoomY / 100, 1);
	}

	public void fillRect(float x, float y, float w, float h) {
		white.drawQuad(x, y, w, h, 0, 0, 1, 1, 0);
	}

	/** Fills the quad given by its four corners (count is 4). */
	public void fillPolygon(float[] points, int count) {
		white.drawQuadArray(points, 0, 0, 1, 1, 0);
	}

	public void drawRectOutline(float x, float y, float w, float h) {
		// All four 1-unit strips lie inside the rectangle, so the outline never reaches past w by
		// h.
		fillRect(x, y, w, 1);
		fillRect(x, y + h - 1, w, 1);
		fillRect(x, y, 1, h);
		fillRect(x + w - 1, y, 1, h);
	}

	/** Draws the source rectangle (sx, sy, sw, sh) of the sprite into (x, y, w, h). */
	public void drawSpriteRect(Sprite sprite, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
		if (sprite == null) return;
		float s = sourceScale(sprite);
		// sourceScale scales only the source rectangle. The destination stays in logical units.
		sprite.drawQuad(x, y, w, h, sx * s, sy * s, sw * s, sh * s, flip);
	}

	/** Draws the source rectangle onto the quad given by its four corners. */
	public void drawQuad(Sprite sprite, float[] quad, float sx, float sy, float sw, float sh) {
		if (sprite == null) return;
		float s = sourceScale(sprite);
		sprite.drawQuadArray(quad, sx * s, sy * s, sw * s, sh * s, flip);
	}

	/** Draws the whole image with its top left at (x, y), at pctX and pctY percent of its size. */
	public void drawScaled(Sprite sprite, float x, float y, float pctX, float pctY) {
		if (sprite == null || sprite.size == null) return;
		// The source is the full image and the destination is its size times the percentages: an
		// image of 200 by 100 at 50 and 100 is drawn 100 by 100.
		sprite.drawQuad(x, y, sprite.size.width * pctX / 100, sprite.size.height * pctY / 100,
				0, 0, sprite.size.width, sprite.size.height, flip);
	}

	/** Resource sprites are loaded at half size on low density screens. */
	private static float sourceScale(Sprite sprite) {
		return sprite.fromResource && GameManager.lowDensity ? 0.5f : 1;
	}

	/** Draws the text in the current colour, size and typeface; returns where it ends. */
	public float drawString(String text, float x, float y) {
		Sprite sprite = textSprite(text);
		float w = sprite.size.width * scale, h = textSize * scale;
		sprite.drawQuad(x, y, w, h, 0, 0, w, h, flip);
		return x + sprite.size.width;
	}

	/** align 1 centres the text on x, 2 ends it at x, anything else starts it there. */
	public float drawStringAligned(String text, float x, float y, int align) {
		if (align == 1 || align == 2) {
			// A text 40 units wide at x 100 starts at 80 for align 1 and at 60 for align 2.
			x -= textSprite(text).size.width / (align == 1 ? 2f : 1f);
		}
		return drawString(text, x, y);
	}

	private Sprite textSprite(String text) {
		// The key joins size, typeface and text, so the same text at two sizes makes two sprites.
		String key = textSize + "/" + typeface + "/" + text;
		Sprite sprite = texts.get(key);
		if (sprite == null) {
			sprite = new Sprite(text, textSize, scale, typeface);
			texts.put(key, sprite);
		}
		return sprite;
	}

	/** Draws the number in textSize digits; returns where it ends. */
	public float drawNumber(int value, float x, float y) {
		return drawInt(value, x, y, 0);
	}

	/** Draws the number with its digits advance apart (0: their own width); returns where it ends. */
	public float drawInt(int value, float x, float y, int advance) {
		// There is one digit atlas per text size.
		Sprite atlas = digits.get(textSize);
		if (atlas == null) {
			atlas = new Sprite(textSize, scale);
			digits.put(textSize, atlas);
		}
		if (value < 0) {
			x = drawString("-", x, y);
			value = -value;
		}
		String number = Integer.toString(value);
		float h = textSize * atlas.scale;
		for (int i = 0; i < number.length(); i++) {
			// The digit picks its column in the atlas: 3 with digitWidth 12 starts at source x 36.
			int d = number.charAt(i) - '0';
			atlas.drawQuad(x, y, atlas.digitWidth, h, d * atlas.digitWidth, 0, atlas.digitWidth, h, flip);
			// Without an advance, the step is the digit width divided by the atlas scale, in
			// logical units: 18 at scale 1.5 gives 12.
			x += advance > 0 ? advance : atlas.digitWidth / atlas.scale;
		}
		return x;
	}

	/** After a new GL context: the white pixel again, and the text and digit textures on demand. */
	public void reloadBitmap() {
		bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffffffff);
		white = new Sprite(bitmap);
		// The cached sprites are dropped without release because their textures went with the old
		// context. clearCache is the path that releases them.
		texts.clear();
		digits.clear();
	}

	public void clearCache() {
		// Each sprite is released before the maps are emptied, so the next draw builds fresh ones.
		for (Sprite sprite : texts.values()) sprite.release();
		for (Sprite sprite : digits.values()) sprite.release();
		texts.clear();
		digits.clear();
	}

	/** Back to the defaults: no offset, zoom 100, alpha blending, no flip; caches dropped. */
	public void reset() {
		flip = 0;
		offsetX = offsetY = viewX = viewY = 0;
		zoomX = zoomY = 100;
		setBlendMode(0);
		applyTransform();
		// Clearing the caches here also releases every text and digit texture.
		clearCache();
	}
}
