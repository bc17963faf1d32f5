/*
 * Stands for com.appxy.tools.LibImgFun, a native image library that no registry serves. This is a
 * small replacement of it in plain Java, written from its callers: ImgFunInt (ProcessImageRunnable)
 * finds the page's corners in the saved 320-pixel-wide edge image, and Transfer (EffectPdfProcessTask)
 * straightens the cropped page with a perspective warp.
 */
package com.appxy.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class LibImgFun {

	/**
	 * Finds the page outline in the image at path. Returns its corners at that image's scale as x,y
	 * pairs: top-left, top-right, bottom-right, bottom-left. All eight are 0 when none is found.
	 */
	public static int[] ImgFunInt(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			return new int[8];
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		bitmap.recycle();
		return findCorners(luminance(pixels), w, h);
	}

	/**
	 * Maps the quadrilateral points (x,y pairs, top-left, top-right, bottom-right, bottom-left, in
	 * src's pixels) onto an upright rectangle, turns it clockwise by rotation degrees (0, 90, 180 or
	 * 270) and writes it to out as a JPEG.
	 */
	public static void Transfer(String src, int[] points, String out, int rotation) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		int sw = bitmap.getWidth(), sh = bitmap.getHeight();
		int[] pixels = new int[sw * sh];
		bitmap.getPixels(pixels, 0, sw, 0, 0, sw, sh);
		bitmap.recycle();
		int[] size = outputSize(points);
		int[] result = warp(pixels, sw, sh, points, size[0], size[1], rotation);
		boolean sideways = rotation % 180 != 0;
		int ow = sideways ? size[1] : size[0], oh = sideways ? size[0] : size[1];
		Bitmap outBitmap = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
		outBitmap.setPixels(result, 0, ow, 0, 0, ow, oh);
		FileOutputStream stream = new FileOutputStream(out);
		try {
			outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} finally {
			stream.close();
		}
		outBitmap.recycle();
	}

	static int[] luminance(int[] pixels) {
		int[] lum = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			lum[i] = (((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000;
		}
		return lum;
	}

	/**
	 * Otsu's threshold: the level that best splits the histogram into dark and bright; -1 when the
	 * two parts' means lie less than 16 levels apart (no contrast to find a page by).
	 */
	static int otsu(int[] lum) {
		int[] hist = new int[256];
		for (int v : lum)
			hist[v]++;
		double total = lum.length, sumAll = 0;
		for (int i = 0; i < 256; i++)
			sumAll += i * (double) hist[i];
		double countDark = 0, sumDark = 0, bestVar = -1, bestDiff = 0;
		int best = 0;
		for (int t = 0; t < 256; t++) {
			countDark += hist[t];
			sumDark += t * (double) hist[t];
			double countBright = total - countDark;
			if (countDark == 0 || countBright == 0)
				continue;
			double diff = sumDark / countDark - (sumAll - sumDark) / countBright;
			double var = countDark * countBright * diff * diff;
			if (var > bestVar) {
				bestVar = var;
				bestDiff = Math.abs(diff);
				best = t;
			}
		}
		return bestDiff < 16 ? -1 : best;
	}

	/**
	 * Thresholds the image, keeps its largest bright 8-connected region (the light page, or the
	 * page's outline in an edge map) and takes that region's extreme points as the corners.
	 */
	static int[] findCorners(int[] lum, int w, int h) {
		int t = otsu(lum);
		if (t < 0)
			return new int[8];
		int[] label = new int[w * h];
		int[] queue = new int[w * h];
		int bestLabel = 0, bestSize = 0, next = 0;
		for (int start = 0; start < w * h; start++) {
			if (lum[start] <= t || label[start] != 0)
				continue;
			next++;
			int head = 0, tail = 0;
			queue[tail++] = start;
			label[start] = next;
			while (head < tail) {
				int i = queue[head++], x = i % w, y = i / w;
				for (int ny = Math.max(y - 1, 0); ny <= Math.min(y + 1, h - 1); ny++)
					for (int nx = Math.max(x - 1, 0); nx <= Math.min(x + 1, w - 1); nx++) {
						int n = ny * w + nx;
						if (lum[n] > t && label[n] == 0) {
							label[n] = next;
							queue[tail++] = n;
						}
					}
			}
			if (tail > bestSize) {
				bestSize = tail;
				bestLabel = next;
			}
		}
		if (bestLabel == 0)
			return new int[8];
		// top-left has the least x+y, bottom-right the most; top-right the most x-y, bottom-left the least
		int[] c = new int[8];
		int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, maxDiff = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE;
		for (int i = 0; i < w * h; i++) {
			if (label[i] != bestLabel)
				continue;
			int x = i % w, y = i / w;
			if (x + y < minSum) { minSum = x + y; c[0] = x; c[1] = y; }
			if (x - y > maxDiff) { maxDiff = x - y; c[2] = x; c[3] = y; }
			if (x + y > maxSum) { maxSum = x + y; c[4] = x; c[5] = y; }
			if (x - y < minDiff) { minDiff = x - y; c[6] = x; c[7] = y; }
		}
		// A region whose corners span less than a twentieth of the image is no page.
		double area = 0;
		for (int k = 0; k < 8; k += 2)
			area += c[k] * c[(k + 3) % 8] - c[(k + 2) % 8] * c[k + 1];
		if (Math.abs(area) / 2 * 20 < (double) w * h)
			return new int[8];
		return c;
	}

	/** The straightened page's width and height: the longer of each pair of opposite sides. */
	static int[] outputSize(int[] p) {
		double top = Math.hypot(p[2] - p[0], p[3] - p[1]), bottom = Math.hypot(p[4] - p[6], p[5] - p[7]);
		double left = Math.hypot(p[6] - p[0], p[7] - p[1]), right = Math.hypot(p[4] - p[2], p[5] - p[3]);
		return new int[] { Math.max(1, (int) Math.round(Math.max(top, bottom))),
				Math.max(1, (int) Math.round(Math.max(left, right))) };
	}

	/**
	 * Fills a w x h rectangle (h x w when turned by 90 or 270) from the quadrilateral p of src,
	 * through the homography that takes the unit square onto p, with bilinear sampling.
	 */
	static int[] warp(int[] src, int sw, int sh, int[] p, int w, int h, int rotation) {
		float x0 = p[0], y0 = p[1], x1 = p[2], y1 = p[3], x2 = p[4], y2 = p[5], x3 = p[6], y3 = p[7];
		float sx = x0 - x1 + x2 - x3, sy = y0 - y1 + y2 - y3, g = 0, k = 0;
		float dx1 = x1 - x2, dx2 = x3 - x2, dy1 = y1 - y2, dy2 = y3 - y2, det = dx1 * dy2 - dx2 * dy1;
		if ((sx != 0 || sy != 0) && det != 0) {
			g = (sx * dy2 - dx2 * sy) / det;
			k = (dx1 * sy - sx * dy1) / det;
		}
		float a = x1 - x0 + g * x1, b = x3 - x0 + k * x3, d = y1 - y0 + g * y1, e = y3 - y0 + k * y3;
		boolean sideways = rotation % 180 != 0;
		int ow = sideways ? h : w, oh = sideways ? w : h;
		int[] out = new int[ow * oh];
		for (int oy = 0; oy < oh; oy++)
			for (int ox = 0; ox < ow; ox++) {
				// the pixel of the upright page that lands at (ox, oy) once turned clockwise
				int x = ox, y = oy;
				if (rotation == 90) { x = oy; y = h - 1 - ox; }
				else if (rotation == 180) { x = w - 1 - ox; y = h - 1 - oy; }
				else if (rotation == 270) { x = w - 1 - oy; y = ox; }
				float u = (x + 0.5f) / w, v = (y + 0.5f) / h, q = g * u + k * v + 1;
				out[oy * ow + ox] = sample(src, sw, sh, (a * u + b * v + x0) / q - 0.5f, (d * u + e * v + y0) / q - 0.5f);
			}
		return out;
	}

	static int sample(int[] src, int sw, int sh, float x, float y) {
		x = Math.max(0, Math.min(x, sw - 1));
		y = Math.max(0, Math.min(y, sh - 1));
		int xa = (int) x, ya = (int) y, xb = Math.min(xa + 1, sw - 1), yb = Math.min(ya + 1, sh - 1);
		float fx = x - xa, fy = y - ya;
		int c00 = src[ya * sw + xa], c10 = src[ya * sw + xb], c01 = src[yb * sw + xa], c11 = src[yb * sw + xb];
		int rgb = 0xff000000;
		for (int s = 0; s <= 16; s += 8) {
			float top = ((c00 >> s) & 255) * (1 - fx) + ((c10 >> s) & 255) * fx;
			float bottom = ((c01 >> s) & 255) * (1 - fx) + ((c11 >> s) & 255) * fx;
			rgb |= ((int) (top * (1 - fy) + bottom * fy + 0.5f)) << s;
		}
		return rgb;
	}
}
