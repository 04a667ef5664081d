package com.torneren.android.app.feed.views.utilitymap.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.LruCache
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.torneren.android.app.R
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon
import com.torneren.android.app.utils.HTVMapsInitializer
import com.torneren.android.app.utils.ImageDownloader
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Creates, caches, and provides marker bitmap descriptors for map pins.
 *
 * Marker icons are pins with a round teardrop shape:
 * - intrinsic size: 50×37dp
 * - round top part contains the icon
 * - horizontal anchor at 0.5f, vertical anchor at the pin tip so that the exact LatLng appears there
 */
class MapMarkerBitmapStore(
    private val context: Context,
    private val mapsInitializer: HTVMapsInitializer,
) {
    companion object {
        /**
         * LruCache counts entries here, not bytes: at most 10 icon bitmaps and 25 marker results.
         */
        private const val ICON_BITMAP_CACHE_MAX_SIZE = 10
        private const val MARKER_BITMAP_CACHE_MAX_SIZE = 25

        // Marker intrinsic dimensions
        private const val MARKER_FULL_HEIGHT_DP = 50 // Full Pin Height
        private const val MARKER_FULL_WIDTH_DP = 37 // Full Pin Width
        private const val MARKER_TOP_PADDING_PERCENT = 0.15 // HEIGHT % of padding from the top of the marker
        private const val MARKER_BOTTOM_PADDING_PERCENT = 0.35 // HEIGHT % of padding from the bottom of the marker
        private const val MARKER_SIDE_PADDING_PERCENT = 0.20 // WIDTH % of padding on the sides of the icon

        private const val ACTIVE_SCALE_MULTIPLIER = 1.33f // Increased size for active state
        private const val INACTIVE_ALPHA = 0.45f

        // Shadow ellipse shape expressed as ratios of the badge/image height/width.
        // Y: small — shadow sits tight at the very base of the pin tip (y≈1.0)
        // X: half the width, so the ellipse spans the full pin width
        private const val SHADOW_RELATIVE_RADIUS_X = 0.5f
        private const val SHADOW_RELATIVE_RADIUS_Y = 0.12f

        // Icon color, pin color is dynamic.
        private const val iconColor = Color.WHITE
        private val backgroundDrawableResourceId: Int = R.drawable.vector_map_solid_pin
    }

    private val iconBitmapCache =
        LruCache<String, Bitmap>(ICON_BITMAP_CACHE_MAX_SIZE)

    private val markerBitmapCache =
        LruCache<String, MarkerBitmapResult>(MARKER_BITMAP_CACHE_MAX_SIZE)

    /**
     * toInt truncates: 50dp at density 2.625 is 131.25, giving 131 px.
     */
    private val markerHeight = (MARKER_FULL_HEIGHT_DP * context.resources.displayMetrics.density).toInt()
    private val markerWidth = (MARKER_FULL_WIDTH_DP * context.resources.displayMetrics.density).toInt()
    private val markerTopPadding = (markerHeight * MARKER_TOP_PADDING_PERCENT).roundToInt()
    private val markerBottomPadding = (markerHeight * MARKER_BOTTOM_PADDING_PERCENT).roundToInt()
    private val markerSidePadding = (markerWidth * MARKER_SIDE_PADDING_PERCENT).roundToInt()
    private val markerIconWidth = markerWidth - 2 * markerSidePadding
    private val markerIconHeight = markerHeight - markerTopPadding - markerBottomPadding
    /**
     * Decoded once, and only when some icon can't be obtained.
     */
    private val fallbackIconBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.exclamation)
    }

    init {
        // Initialization is requested up front, because buildMarkerBitmapDescriptor returns null
        // until the SDK reports it is initialized.
        mapsInitializer.initialize()
    }

    /**
     * Runs on Main; downloads still switch to IO inside fetchNewBitmapForUrl.
     */
    suspend fun preCacheAllResources(mapCategories: List<UtilityMapCategoryIcon>) = withContext(Dispatchers.Main) {
        Timber.tag(this@MapMarkerBitmapStore.LOG_TAG).d("preCacheAllResources")
        // Duplicates are dropped, and each category fills two entries, so the 25-entry marker
        // cache holds both states for at most 12 categories before older ones are evicted.
        mapCategories.distinct().forEach { category ->
            getMarkerVisual(categoryIcon = category, state = MarkerState.ACTIVE)
            getMarkerVisual(categoryIcon = category, state = MarkerState.INACTIVE)
        }
    }

    suspend fun getMarkerVisual(
        categoryIcon: UtilityMapCategoryIcon,
        state: MarkerState = MarkerState.INACTIVE,
    ): MarkerBitmapResult? {
        val cacheKey = getCacheKey(categoryIcon, state)

        // A hit also marks the entry as most recently used.
        markerBitmapCache.get(cacheKey)?.let {
            Timber.tag(LOG_TAG).d("returning cached bitmap descriptor for $categoryIcon, state=$state")
            return it
        }

        return buildMarkerBitmapDescriptor(
            mapCategory = categoryIcon,
            state = state,
        )?.also {
            Timber.tag(LOG_TAG).d("caching bitmap descriptor for $categoryIcon, state=$state")
            markerBitmapCache.put(cacheKey, it)
        }
    }

    private fun getCacheKey(
        categoryIcon: UtilityMapCategoryIcon,
        state: MarkerState,
    ): String {
        // The key is the icon's hashCode plus the state name, e.g. "12345_ACTIVE", so each
        // category and state pair maps to one cached descriptor.
        return categoryIcon.hashCode().toString() + "_" + state.name
    }

    private suspend fun getBitmapForUrl(imageUrl: String): Bitmap? {
        val cachedBitmap = iconBitmapCache[imageUrl]
        if (cachedBitmap != null) {
            Timber.tag(LOG_TAG).d("returning cached image bitmap for $imageUrl")
            return cachedBitmap
        }

        // Only successful downloads are cached; blank or failed URLs are fetched again on every
        // call and fall back to the exclamation icon.
        fetchNewBitmapForUrl(imageUrl)?.let {
                iconBitmapCache.put(imageUrl, it)
                return it
            }

        return null
    }

    private suspend fun fetchNewBitmapForUrl(imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        Timber.tag(this@MapMarkerBitmapStore.LOG_TAG).d("fetching new image bitmap for $imageUrl")
        if (imageUrl.isBlank()) {
            return@withContext null
        }
        ImageDownloader().getAsBitmap(imageUrl)
    }

    private suspend fun buildMarkerBitmapDescriptor(
        mapCategory: UtilityMapCategoryIcon,
        state: MarkerState,
    ): MarkerBitmapResult? {
        // Return null if the Maps SDK isn't initialized.
        if (!mapsInitializer.isInitialized()) {
            Timber.tag(LOG_TAG).w("Maps SDK not initialized; skipping marker bitmap creation.")
            // Null is not cached, so a later call after the SDK finishes initializing still builds
            // the marker.
            return null
        }

        // Scale based on active state
        val (imageWidth, imageHeight) = getDimensionsForState(state = state)

        // Try to obtain the bitmap for the category icon, falling back to a default if unavailable.
        val iconBitmap = getBitmapForUrl(mapCategory.iconUrl) ?: fallbackIconBitmap

        // Create the base bitmap and a canvas to draw on it
        val bitmap = createBitmap(imageWidth, imageHeight)
        val canvas = Canvas(bitmap)

        // ── 1. Compute where the pin shape ends and the shadow zone begins ──
        // imageHeight includes extra bottom padding reserved for the shadow in the active state.
        // pinContentHeight is the portion that actually contains the pin shape.
        val shadowBottomPadding = if (state == MarkerState.ACTIVE) {
            computeShadowPaddingBottom((markerHeight * ACTIVE_SCALE_MULTIPLIER).roundToInt())
        } else 0
        val pinContentHeight = imageHeight - shadowBottomPadding
        // ── 2. Draw drop shadow first so it renders beneath everything ──
        if (state == MarkerState.ACTIVE) {
            drawShadow(
                canvas = canvas,
                width = imageWidth,
                pinContentHeight = pinContentHeight,
                totalHeight = imageHeight,
            )
        }

        // ── 3. Draw the pin background ──
        val backgroundDrawable = getBackgroundDrawable(
            hexColor = mapCategory.iconBackgroundHex,
            width = imageWidth,
            height = pinContentHeight,
        ) ?: return null
        // Drawn after the shadow, so the pin covers the upper half of the shadow ellipse.
        backgroundDrawable.draw(canvas)

        // ── 4. Draw the category icon centered within the circle ──
        drawIconOnCanvas(
            canvas = canvas,
            iconBitmap = iconBitmap,
            width = imageWidth,
            height = pinContentHeight,
        )

        // ── 5. Apply alpha if inactive ──
        val finalBitmap = if (state == MarkerState.INACTIVE) applyAlpha(bitmap, INACTIVE_ALPHA) else bitmap

        // ── 6. Compute the vertical anchor so the map location sits at the pin's tip ──
        // The pin tip (y=1.0 in drawable coords) maps to pinContentHeight px in the final bitmap.
        // Anchor fraction = pinContentHeight / imageHeight (1.0 for inactive, below 1 for active).
        val vAnchor = pinContentHeight.toFloat() / imageHeight

        return MarkerBitmapResult(
            BitmapDescriptorFactory.fromBitmap(finalBitmap),
            0.5f,
            vAnchor,
        )
    }

    private fun getDimensionsForState(state: MarkerState): Pair<Int, Int> = when (state) {
        MarkerState.ACTIVE -> {
            val pinWidth = (markerWidth * ACTIVE_SCALE_MULTIPLIER).roundToInt()
            val pinContentHeight = (markerHeight * ACTIVE_SCALE_MULTIPLIER).roundToInt()
            // Example at density 2: width round(74 × 1.33) = 98, pin height round(100 × 1.33) =
            // 133, shadow round(133 × 0.12) = 16 plus 2dp = 4, so the image is 98×153.
            val shadowExtra = computeShadowPaddingBottom(pinContentHeight)
            Pair(pinWidth, pinContentHeight + shadowExtra)
        }

        MarkerState.INACTIVE -> {
            Pair(markerWidth, markerHeight)
        }
    }

    /** Returns the number of vertical pixels reserved at the bottom of the image for the shadow. */
    private fun computeShadowPaddingBottom(pinContentHeight: Int): Int {
        val shadowRadiusY = (pinContentHeight * SHADOW_RELATIVE_RADIUS_Y).roundToInt()
        // 2dp in pixels, truncated; falls back to 2 px when no display metrics are available.
        val shadowOffset = context.resources?.displayMetrics?.density?.let { (2 * it).toInt() } ?: 2
        return shadowRadiusY + shadowOffset
    }

    /**
     * Draws a shadow ellipse at the base of the pin using a radial gradient.
     *
     * The ellipse is centered at pinContentHeight (y≈1.0, tight to the tip)
     * and its two radii are expressed as ratios so they scale with any pin size:
     *   - X radius:  SHADOW_RELATIVE_RADIUS_X × width
     *   - Y radius:  SHADOW_RELATIVE_RADIUS_Y × pinContentHeight
     */
    private fun drawShadow(
        canvas: Canvas,
        width: Int,
        pinContentHeight: Int,
        totalHeight: Int,
    ) {
        val shadowRadiusX = width * SHADOW_RELATIVE_RADIUS_X
        val shadowRadiusY = (pinContentHeight * SHADOW_RELATIVE_RADIUS_Y)
        val cx = width / 2f
        // Ellipse center sits at the base of the pin
        val cy = pinContentHeight.toFloat()

        // Color stops:  dense center → softer mid → transparent edge
        val shadowPaint = Paint().apply {
            // The gradient is circular with the X radius; the shallow oval below cuts out only its
            // middle band, which gives the flat shadow.
            shader = RadialGradient(
                cx, cy,
                shadowRadiusX, // Use X radius as the gradient "radius" so it stretches horizontally
                intArrayOf(
                    Color.argb(180, 0, 0, 0), // ~70% opacity at center
                    Color.argb(90, 0, 0, 0), // ~35% mid
                    Color.argb(20, 0, 0, 0), // ~8%  fading edge
                    Color.argb(0, 0, 0, 0), // 0%   transparent at edge
                ),
                floatArrayOf(0f, 0.3f, 0.7f, 1f),
                Shader.TileMode.CLAMP,
            )
        }

        // Draw the radial fill as a flat oval tightly under the tip (x = left-edge to right-edge, y = shallow band).
        canvas.drawOval(RectF(cx - shadowRadiusX, cy - shadowRadiusY, cx + shadowRadiusX, cy + shadowRadiusY), shadowPaint)
    }

    private fun drawIconOnCanvas(
        canvas: Canvas,
        iconBitmap: Bitmap,
        width: Int,
        height: Int,
    ) {
        // Padding is recomputed from the height passed in, so the icon box grows with the 1.33×
        // active pin instead of keeping inactive pixel sizes.
        val pinTipYPadding = (height * MARKER_TOP_PADDING_PERCENT).roundToInt()
        val pinCircleBottomY = (height * MARKER_BOTTOM_PADDING_PERCENT).roundToInt()
        val pinSidePadding = (width * MARKER_SIDE_PADDING_PERCENT).roundToInt()

        val iconOriginalWidth = iconBitmap.width
        val iconOriginalHeight = iconBitmap.height

        val maxIconWidth = width - pinSidePadding * 2
        val maxIconHeight = height - pinTipYPadding - pinCircleBottomY

        // Uniform fit into the circle box, keeping the aspect ratio. Example at density 2,
        // inactive: box 44×50, a 24×24 icon gets scale min(1.83, 2.08) = 1.83, draws 44×44 at x
        // 15, y 15 + (50 − 44) / 2 = 18.
        val scale = min(maxIconWidth / iconOriginalWidth.toFloat(), maxIconHeight / iconOriginalHeight.toFloat())

        val iconX = (maxIconWidth - iconOriginalWidth * scale)
        val offsetX = pinSidePadding + (iconX / 2) // Horizontal center of the circle

        val offsetY = pinTipYPadding + (maxIconHeight - iconOriginalHeight * scale) / 2f // Vertical center of the circle

        val matrix = Matrix().apply {
            postTranslate(offsetX, offsetY)
            // Pre-scaling after post-translating gives translate × scale: the icon is first scaled
            // about its own origin, then moved to (offsetX, offsetY), so the offsets are in final
            // pixels, unscaled.
            preScale(scale, scale)
        }

        val paint = Paint().apply {
            // SRC_ATOP keeps the icon's own alpha but paints every visible pixel white, whatever
            // colours the downloaded image had.
            colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        }

        canvas.drawBitmap(iconBitmap, matrix, paint)
    }

    private fun applyAlpha(bitmap: Bitmap, alpha: Float): Bitmap {
        val result = createBitmap(bitmap.width, bitmap.height)
        val canvas = Canvas(result)
        val paint = Paint().apply {
            // Truncated to an Int in 0..255 as Paint expects.
            this.alpha = (alpha * 255).toInt()
        }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return result
    }

    private fun getBackgroundDrawable(
        hexColor: String,
        width: Int,
        height: Int,
    ): Drawable? {
        try {
            // toColorInt throws on an unparsable string; that is caught below and turns into a
            // null drawable.
            val baseColor = hexColor.toColorInt()

            val backgroundDrawable =
                ContextCompat.getDrawable(
                    context,
                    backgroundDrawableResourceId,
                )?.apply {
                    setTint(baseColor)
                    setBounds(0, 0, width, height)
                } ?: return null

            return backgroundDrawable
        } catch (t: Exception) {
            Timber.tag(LOG_TAG).w(t, "Error constructing background drawable for marker")
        }
        return null
    }
}
