/* Stand-in for the native face library libYouFace.so: the JNI side of com.prinotra.android.YouFace.NativeFunc. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <pthread.h>

#define F(n) JNICALL Java_com_prinotra_android_YouFace_NativeFunc_##n
#define A(c) (((unsigned)(c) >> 24) & 255)
#define R(c) (((c) >> 16) & 255)
#define G(c) (((c) >> 8) & 255)
#define B(c) ((c) & 255)
#define RGB(a, r, g, b) (int)(((unsigned)(a) << 24) | ((r) << 16) | ((g) << 8) | (b))

/* slots 0 original, 1 committed, 2 effect result, 3 working; 4 = full-strength filter result */
static int W, H, *slot[5], wrote1, last;
static char folder[256];
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)

static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }
static int mix(int a, int b, int t)
{
	return RGB(A(a) + (((int)A(b) - (int)A(a)) * t) / 255, R(a) + ((R(b) - R(a)) * t) / 255,
		G(a) + ((G(b) - G(a)) * t) / 255, B(a) + ((B(b) - B(a)) * t) / 255);
}
static int *base(void) { return wrote1 ? slot[1] : slot[0]; }
static void cp(int d, const int *s) { if (W && slot[d] != s) memcpy(slot[d], s, sizeof(int) * W * H); }

/* Java arrays: NULL when missing or shorter than need */
static void *arr(JNIEnv *e, jarray a, int need)
{
	if (!a || need < 0 || (*e)->GetArrayLength(e, a) < need) return NULL;
	return (*e)->GetPrimitiveArrayCritical(e, a, NULL);
}
static void rel(JNIEnv *e, jarray a, void *p) { if (p) (*e)->ReleasePrimitiveArrayCritical(e, a, p, 0); }
/* a malloc'd copy of the first need elements of sz bytes, so only one array is pinned at a time */
static void *grab(JNIEnv *e, jarray a, int need, int sz)
{
	void *q, *p = need > 0 ? malloc((size_t)need * sz) : NULL;
	if (p && (q = arr(e, a, need))) { memcpy(p, q, (size_t)need * sz); (*e)->ReleasePrimitiveArrayCritical(e, a, q, JNI_ABORT); }
	else { free(p); p = NULL; }
	return p;
}

static void freeAll(void)
{
	int i;
	for (i = 0; i < 5; i++) { free(slot[i]); slot[i] = NULL; }
	W = H = wrote1 = last = 0;
}

JNIEXPORT jint F(init)(JNIEnv *e, jclass c, jint w, jint h)
{
	int i, ok = 1;
	LOCK;
	freeAll();
	if (w > 0 && h > 0 && (long)w * h < (1L << 28)) {
		for (i = 0; i < 5; i++) ok = ok && (slot[i] = calloc((size_t)w * h, sizeof(int)));
		if (ok) { W = w; H = h; } else freeAll();
	} else ok = 0;
	UNLOCK;
	return ok ? 0 : -1;
}

JNIEXPORT void F(setCacheFolder)(JNIEnv *e, jclass c, jstring s)
{
	const char *p;
	if (!s || !(p = (*e)->GetStringUTFChars(e, s, NULL))) return;
	strncpy(folder, p, sizeof(folder) - 1);
	(*e)->ReleaseStringUTFChars(e, s, p);
}

JNIEXPORT jint F(exit)(JNIEnv *e, jclass c)
{
	LOCK;
	freeAll();
	UNLOCK;
	return 0;
}

/* callers pass (slot, y, row) */
static void row(JNIEnv *e, int s, int y, jintArray a, int set)
{
	int n;
	LOCK;
	if (W && s >= 0 && s < 4 && y >= 0 && y < H && a) {
		n = (*e)->GetArrayLength(e, a);
		if (n > W) n = W;
		if (set) {
			(*e)->GetIntArrayRegion(e, a, 0, n, slot[s] + y * W);
			if (s == 3) memcpy(slot[4] + y * W, slot[3] + y * W, sizeof(int) * n);
			if (s == 1) wrote1 = 1;
			if (s >= 2) last = s;
		} else (*e)->SetIntArrayRegion(e, a, 0, n, slot[s] + y * W);
	}
	UNLOCK;
}
JNIEXPORT void F(setRowPixels)(JNIEnv *e, jclass c, jint s, jint y, jintArray a) { row(e, s, y, a, 1); }
JNIEXPORT void F(getRowPixels)(JNIEnv *e, jclass c, jint s, jint y, jintArray a) { row(e, s, y, a, 0); }

/* Sessions. Start seeds 2, 3 and the full copy from the committed photo. Commit copies the
   working slot written last (3 in looks and curve/LUT filters, 2 on a decorator's commit) to 1. */
JNIEXPORT void F(onStartEditor)(JNIEnv *e, jclass c, jint mode)
{
	LOCK;
	cp(2, base()); cp(3, base()); cp(4, base());
	last = 0;
	UNLOCK;
}
JNIEXPORT void F(onEndEditor)(JNIEnv *e, jclass c, jint commit)
{
	LOCK;
	if (commit && last) { cp(1, slot[last]); wrote1 = 1; }
	cp(2, base()); cp(3, base()); cp(4, base());
	last = 0;
	UNLOCK;
}
/* an effect applied in slot 2 becomes the new "before" in 3 on commit, and is dropped on cancel */
JNIEXPORT void F(onEndSubMode)(JNIEnv *e, jclass c, jint commit)
{
	LOCK;
	if (last == 2) { if (commit) cp(3, slot[2]); else cp(2, slot[3]); }
	UNLOCK;
}

/* push warp moving the content at (cx,cy) toward (mx,my), inverse mapped, bilinear */
static int sample(const int *p, int w, int h, float x, float y)
{
	int x0, y0, x1, y1, k, v = 0, a, b, c, d;
	float fx, fy, t;
	x = x < 0 ? 0 : x > w - 1 ? w - 1 : x;
	y = y < 0 ? 0 : y > h - 1 ? h - 1 : y;
	x0 = (int)x; y0 = (int)y; fx = x - x0; fy = y - y0;
	x1 = x0 + 1 < w ? x0 + 1 : x0; y1 = y0 + 1 < h ? y0 + 1 : y0;
	a = p[y0 * w + x0]; b = p[y0 * w + x1]; c = p[y1 * w + x0]; d = p[y1 * w + x1];
	for (k = 0; k < 32; k += 8) {
		t = (((a >> k) & 255) * (1 - fx) + ((b >> k) & 255) * fx) * (1 - fy)
			+ (((c >> k) & 255) * (1 - fx) + ((d >> k) & 255) * fx) * fy;
		v |= ((int)(t + 0.5f) & 255) << k;
	}
	return v;
}
static void warp(int *p, int *tmp, int w, int h, float cx, float cy, float mx, float my)
{
	float dx = mx - cx, dy = my - cy, m2 = dx * dx + dy * dy, r = 2 * sqrtf(m2), r2, d2, f;
	int x, y, x0, x1, y0, y1;
	if (m2 < 0.25f) return;
	if (r < 8) r = 8;
	r2 = r * r;
	memcpy(tmp, p, sizeof(int) * w * h);
	x0 = clamp((int)(cx - r), 0, w - 1); x1 = clamp((int)(cx + r) + 1, 0, w - 1);
	y0 = clamp((int)(cy - r), 0, h - 1); y1 = clamp((int)(cy + r) + 1, 0, h - 1);
	for (y = y0; y <= y1; y++)
		for (x = x0; x <= x1; x++) {
			d2 = (x - cx) * (x - cx) + (y - cy) * (y - cy);
			if (d2 >= r2) continue;
			f = (r2 - d2) / (r2 - d2 + m2);
			f *= f;
			p[y * w + x] = sample(tmp, w, h, x - f * dx, y - f * dy);
		}
}

JNIEXPORT void F(imageWarpFilter)(JNIEnv *e, jclass c, jintArray px, jint w, jint h, jintArray from, jintArray to, jint n)
{
	int *p, *q1, *q2, *tmp, i;
	if (w <= 0 || h <= 0 || n <= 0 || (long)w * h >= (1L << 28) || !(tmp = malloc(sizeof(int) * w * h))) return;
	q1 = grab(e, from, 2 * n, 4); q2 = grab(e, to, 2 * n, 4);
	if (q1 && q2 && (p = arr(e, px, w * h))) {
		for (i = 0; i < n; i++) warp(p, tmp, w, h, q1[2 * i], q1[2 * i + 1], q2[2 * i], q2[2 * i + 1]);
		rel(e, px, p);
	}
	free(q1); free(q2); free(tmp);
}

JNIEXPORT void F(imageSlimFilter)(JNIEnv *e, jclass c, jintArray px, jint w, jint h, jintArray op)
{
	int *p, *o, *tmp;
	if (w <= 0 || h <= 0 || (long)w * h >= (1L << 28) || !(tmp = malloc(sizeof(int) * w * h))) return;
	if ((o = grab(e, op, 4, 4)) && (p = arr(e, px, w * h))) {
		warp(p, tmp, w, h, o[0], o[1], o[2], o[3]);
		rel(e, px, p);
	}
	free(o); free(tmp);
}

/* pts: nColors curves of fpc floats, (x,y) pairs; value curve first when nColors is 4 */
static void curve(const float *p, int n, float sc, unsigned char *lut)
{
	int i, k;
	float v, x0, x1;
	for (i = 0; i < 256; i++) {
		for (k = 0; k < n && p[2 * k] * sc < i; k++) ;
		if (n < 1) v = i;
		else if (k == 0 || k == n) v = p[2 * (k ? n - 1 : 0) + 1] * sc;
		else {
			x0 = p[2 * k - 2] * sc; x1 = p[2 * k] * sc;
			v = (p[2 * k - 1] + (p[2 * k + 1] - p[2 * k - 1]) * (i - x0) / (x1 - x0)) * sc;
		}
		lut[i] = clamp((int)(v + 0.5f), 0, 255);
	}
}
JNIEXPORT jint F(procCurveFilter)(JNIEnv *e, jclass c, jfloatArray pts, jint nc, jint fpc, jint intensity)
{
	unsigned char l[4][256];
	float *p, sc = 255, mx = 0;
	int i, ch, o, *s, v, r, g, b;
	if (nc < 3 || nc > 4 || fpc < 0 || !(p = arr(e, pts, nc * fpc))) return -1;
	for (i = 0; i < nc * fpc; i++) if (p[i] > mx) mx = p[i];
	if (mx > 1.0f) sc = 1;
	o = nc == 4 ? 0 : 1;
	for (i = 0; i < 256; i++) l[0][i] = i;
	for (ch = 0; ch < nc; ch++) curve(p + ch * fpc, fpc / 2, sc, l[ch + o]);
	rel(e, pts, p);
	LOCK;
	if (W) {
		s = base();
		for (i = 0; i < W * H; i++) {
			v = s[i];
			r = l[1][l[0][R(v)]]; g = l[2][l[0][G(v)]]; b = l[3][l[0][B(v)]];
			slot[4][i] = RGB(A(v), r, g, b);
			slot[3][i] = mix(v, slot[4][i], clamp(intensity, 0, 255));
		}
		last = 3;
	}
	UNLOCK;
	return 0;
}

static int lum(int v) { return (R(v) * 77 + G(v) * 150 + B(v) * 29) >> 8; }

static void oil(const int *s, int *d, int w, int h, int r)
{
	int x, y, i, j, k, v, best, cnt[16], sr[16], sg[16], sb[16];
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			memset(cnt, 0, sizeof cnt); memset(sr, 0, sizeof sr); memset(sg, 0, sizeof sg); memset(sb, 0, sizeof sb);
			for (j = y - r; j <= y + r; j++)
				for (i = x - r; i <= x + r; i++) {
					if (i < 0 || j < 0 || i >= w || j >= h) continue;
					v = s[j * w + i]; k = lum(v) >> 4;
					cnt[k]++; sr[k] += R(v); sg[k] += G(v); sb[k] += B(v);
				}
			for (best = 0, k = 1; k < 16; k++) if (cnt[k] > cnt[best]) best = k;
			k = cnt[best];
			d[y * w + x] = RGB(A(s[y * w + x]), sr[best] / k, sg[best] / k, sb[best] / k);
		}
}

/* 1: slot 3 = committed blended with the full filter result by strength/255. 5: slot 2 = effect type of slot 3 at that strength */
JNIEXPORT jint F(procImageFilter)(JNIEnv *e, jclass c, jint filter, jint type, jint strength)
{
	int i, x, y, v, L, *s, *d;
	float amp;
	LOCK;
	if (!W || (filter != 1 && filter != 5)) { UNLOCK; return -1; }
	strength = clamp(strength, 0, 255);
	s = slot[3]; d = slot[2];
	if (filter == 1) {
		for (i = 0; i < W * H; i++) s[i] = mix(base()[i], slot[4][i], strength);
		last = 3;
	} else if (type == 1) {
		L = clamp(2 + (100 - strength) / 12, 2, 10);
#define P(q) ((((q) * (L - 1) + 127) / 255) * 255 / (L - 1))
		for (i = 0; i < W * H; i++) v = s[i], d[i] = RGB(A(v), P(R(v)), P(G(v)), P(B(v)));
	} else if (type == 2) {
		oil(s, d, W, H, 1 + clamp(strength, 0, 100) / 20);
	} else if (type == 3) {
		amp = 1 + clamp(strength, 0, 100) / 8.0f;
		for (y = 0; y < H; y++)
			for (x = 0; x < W; x++)
				d[y * W + x] = sample(s, W, H, x + amp * sinf(y * 0.15f + 0.7f * sinf(x * 0.05f)),
					y + amp * cosf(x * 0.15f + 0.7f * sinf(y * 0.05f)));
	} else cp(2, s);
	if (filter == 5) last = 2;
	UNLOCK;
	return 0;
}

/* brow heal: mask (mw x mh) over the rect; RGB from the mean photo colour in a ring around it */
JNIEXPORT void F(procHealColor)(JNIEnv *e, jclass c, jintArray area, jint mw, jint mh, jint l, jint t, jint rw, jint rh)
{
	int *p, *s, x, y, k, n = 0, v, col;
	long sr = 0, sg = 0, sb = 0;
	if (mw <= 0 || mh <= 0 || (long)mw * mh >= (1L << 28)) return;
	LOCK;
	if (W && (p = arr(e, area, mw * mh))) {
		s = base();
		rw = clamp(rw, 1, 1 << 20); rh = clamp(rh, 1, 1 << 20);
		l = clamp(l, -(1 << 20), 1 << 20); t = clamp(t, -(1 << 20), 1 << 20);
		k = clamp((rw < rh ? rw : rh) / 4, 2, 64);
		for (y = clamp(t - k, 0, H); y < clamp(t + rh + k, 0, H); y++)
			for (x = clamp(l - k, 0, W); x < clamp(l + rw + k, 0, W); x++) {
				if (x >= l && x < l + rw && y >= t && y < t + rh) continue;
				v = s[y * W + x]; sr += R(v); sg += G(v); sb += B(v); n++;
			}
		if (n) {
			col = RGB(0, (int)(sr / n), (int)(sg / n), (int)(sb / n));
			for (k = 0; k < mw * mh; k++) p[k] = (p[k] & 0xff000000) | col;
		}
		rel(e, area, p);
	}
	UNLOCK;
}

JNIEXPORT void F(procTeethWhiten)(JNIEnv *e, jclass c, jintArray px, jbyteArray mk, jint len)
{
	int *p, i, v, g, r, gg, b;
	unsigned char *m;
	if (!(m = grab(e, mk, len, 1))) return;
	if ((p = arr(e, px, len)))
		for (i = 0; i < len; i++) {
			if (!m[i]) continue;
			v = p[i]; g = lum(v);
			r = R(v) + (g - R(v)) * 4 / 5; gg = G(v) + (g - G(v)) * 4 / 5; b = B(v) + (g - B(v)) * 3 / 5;
			r += (255 - r) * 3 / 10; gg += (255 - gg) * 3 / 10; b += (255 - b) * 4 / 10;
			p[i] = mix(v, RGB(A(v), r, gg, b), m[i]);
		}
	rel(e, px, p); free(m);
}

/* separable box blur of RGB, radius r */
static void blur(const int *s, int *d, int *t, int w, int h, int r)
{
	int x, y, k, i, sum[3], v, n, pass;
	const int *src;
	int *dst;
	for (pass = 0; pass < 2; pass++) {
		src = pass ? t : s; dst = pass ? d : t;
		for (y = 0; y < (pass ? w : h); y++)
			for (x = 0, sum[0] = sum[1] = sum[2] = 0, n = 0; x < (pass ? h : w) + r; x++) {
#define AT(q) (pass ? src[(q) * w + y] : src[y * w + (q)])
				if (x < (pass ? h : w)) { v = AT(x); sum[0] += R(v); sum[1] += G(v); sum[2] += B(v); n++; }
				if (x - 2 * r - 1 >= 0) { v = AT(x - 2 * r - 1); sum[0] -= R(v); sum[1] -= G(v); sum[2] -= B(v); n--; }
				if ((i = x - r) >= 0) {
					v = AT(i); k = pass ? i * w + y : y * w + i;
					dst[k] = RGB(A(v), sum[0] / n, sum[1] / n, sum[2] / n);
				}
			}
	}
}

/* type 1 smooth, type 2 whiten; weight = mask / 255 */
JNIEXPORT jint F(procFaceSkin)(JNIEnv *e, jclass c, jintArray px, jbyteArray mk, jint w, jint h, jint type)
{
	int *p, *b = NULL, i, v, r, g, bb, l;
	unsigned char *m;
	if (w <= 0 || h <= 0 || (long)w * h >= (1L << 28) || (type != 1 && type != 2)) return -1;
	if (type == 1 && !(b = malloc(sizeof(int) * w * h * 2))) return -1;
	m = grab(e, mk, w * h, 1); p = m ? arr(e, px, w * h) : NULL;
	if (p && type == 1) {
		blur(p, b, b + w * h, w, h, w / 100 > 2 ? w / 100 : 2);
		for (i = 0; i < w * h; i++) if (m[i]) p[i] = mix(p[i], b[i], m[i]);
	} else if (p)
		for (i = 0; i < w * h; i++) {
			if (!m[i]) continue;
			v = p[i]; l = lum(v);
			r = R(v) + (l - R(v)) / 6; g = G(v) + (l - G(v)) / 6; bb = B(v) + (l - B(v)) / 6;
			p[i] = mix(v, RGB(A(v), r + (255 - r) / 4, g + (255 - g) / 4, bb + (255 - bb) / 4), m[i]);
		}
	rel(e, px, p);
	free(m); free(b);
	return p ? 0 : -1;
}

/* stand-in landmarks: iBUG 68 points of a frontal face centred in slot 0, side half the shorter side */
static const unsigned char T[] = {
	24,32, 40,22, 58,20, 74,22, 90,28, 110,28, 126,22, 142,20, 160,22, 176,32,
	100,60, 100,76, 100,92, 100,108, 80,120, 90,122, 100,124, 110,122, 120,120,
	44,64, 54,58, 66,58, 76,64, 66,70, 54,70, 124,64, 134,58, 146,58, 156,64, 146,70, 134,70,
	70,156, 80,150, 90,148, 100,149, 110,148, 120,150, 130,156, 120,164, 110,170, 100,172, 90,170, 80,164,
	74,156, 88,155, 100,156, 112,155, 126,156, 112,160, 100,162, 88,160 };
JNIEXPORT jint F(facialDetect)(JNIEnv *e, jclass c, jfloatArray keys, jint n)
{
	float k[140], s, L, Tp, a;
	int i, len;
	if (!W || !keys) return 0;
	s = 0.5f * (W < H ? W : H); L = (W - s) / 2; Tp = (H - s) / 2;
	for (i = 0; i < 17; i++) {
		a = 3.14159265f * i / 16;
		k[2 * i] = L + s * (0.5f - 0.5f * cosf(a)); k[2 * i + 1] = Tp + s * (0.25f + 0.75f * sinf(a));
	}
	for (i = 0; i < 102; i++) k[34 + i] = (i & 1 ? Tp : L) + s * T[i] / 200;
	k[136] = L; k[137] = Tp; k[138] = L + s; k[139] = Tp + s;
	len = (*e)->GetArrayLength(e, keys);
	if (n > len) n = len;
	if (n > 140) n = 140;
	if (n > 0) (*e)->SetFloatArrayRegion(e, keys, 0, n, k);
	return 1;
}
