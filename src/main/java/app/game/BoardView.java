/*
 * Renders the board in layers. On its first run, onDraw derives the cell geometry from the view
 * width and game.columns/rows, loads one drawable per tile level, and paints the frame and empty
 * slots once into backgroundBitmap. Every frame then blits that bitmap and foregroundBitmap and
 * draws each tile of game.grid, shaped by the effects listed in game.effects.cells. While effects
 * are counted, onDraw invalidates the board rectangle and advances them by the nanoseconds since
 * lastTickNanos, a clock that GameLogic resets through resyncTime. game must be assigned before
 * the first draw, because layout reads its sizes.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivio.socks2048.MenuActivity;
import com.obvivio.socks2048.R;
import com.obvivio.socks2048.TargetAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the board from a cached background bitmap plus per-cell tile images and their running
 * effects, and keeps the exchange count label and level list in step with the game.
 */
public class BoardView extends View {
    public final Paint paint = new Paint();
    public ImageView recycleButton;
    public TextView exchangeCountView;
    public TargetAdapter adapter;
    /**
     * This is the timestamp of the last effect advance. The gap to the next frame is passed to
     * game.effects.advance, so resyncTime resets it after idle periods; otherwise the idle time
     * would count as elapsed effect time.
     */
    public long lastTickNanos = System.nanoTime();
    /**
     * This is the number of tile levels with artwork, so tileAssets must hold at least this many
     * names.
     */
    public int tileCount;
    public String[] tileAssets;

    public MenuActivity activity;
    public int viewWidth;
    public int viewHeight;

    public Drawable[] tileDrawables;
    public GameLogic game;

    /**
     * Both stay 0 until the first onDraw computes them from the view width.
     */
    public int cellSize = 0;
    public int cellGap = 0;

    public Drawable backgroundDrawable;
    public Bitmap backgroundBitmap = null;
    /**
     * It starts true so the first onDraw builds the geometry and cached bitmaps. onDraw clears it,
     * so a later size change is not picked up unless the flag is set again.
     */
    public boolean needsLayout = true;

    /**
     * These hold the board frame in view pixels. The same rectangle is invalidated on each frame
     * while effects run.
     */
    public int boardLeft;
    public int boardTop;
    public int boardRight;
    public int boardBottom;


    public boolean dirty;


    /**
     * It is the same size as the view. Both clear methods erase the overlay through
     * offscreenCanvas and null-check it first.
     */
    public Bitmap foregroundBitmap;
    public Canvas offscreenCanvas;
    /**
     * These lists hold the cells picked for an exchange or a deletion; each clear method empties
     * its own list.
     */
    public List<ExchangePoint> exchangePoints = new ArrayList<>();
    public List<DeletePoint> deletePoints = new ArrayList<>();

    public BoardView(MenuActivity activity, String[] tileAssets) {
        super(activity);
        this.activity = activity;
        this.tileAssets = tileAssets;

        try {
            // The board frame is drawn at alpha 50 of 255. A failed lookup is only logged, and the
            // field keeps its previous value.
            backgroundDrawable = activity.getResources().getDrawable(R.drawable.empty);
            backgroundDrawable.setAlpha(50);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setOnTouchListener(new GameTouchListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Initialize layout if needed
        if (needsLayout) {
            // The flag is cleared first so this block runs once per layout.
            needsLayout = false;
            viewWidth = getWidth();
            viewHeight = getHeight();
            // One extra cell of width is kept for margins and gaps, and each gap is a fraction of
            // a cell. For example, width 1000 with 4 columns and gapDivisor 7 gives cellSize 200
            // and cellGap 28.
            cellSize = viewWidth / (1 + game.columns);
            cellGap = cellSize / game.gapDivisor;

            int centerX = viewWidth / 2;
            int centerY = viewHeight / 2;
            double rowOffset = game.rows / 2.0;
            int halfCell = cellGap / 2;

            // Calculate board bounds
            boardLeft = (int) (centerX - (game.columns / 2.0)
                    * (cellSize + cellGap) - halfCell);
            boardRight = (int) (centerX + (game.columns / 2.0)
                    * (cellSize + cellGap) + halfCell);
            boardTop = (int) (centerY - rowOffset
                    * (cellSize + cellGap) - halfCell);
            boardBottom = (int) (centerY + rowOffset
                    * (cellSize + cellGap) + halfCell);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(1000f);

            // Resetting the clock here keeps layout time out of effect time.
            resyncTime();

            // Load bitmaps
            tileDrawables = new Drawable[tileCount + 1];
            for (int i = 0; i < tileCount; i++) {
                try {
                    InputStream is = activity.getAssets().open("zys/" + tileAssets[i]);
                    tileDrawables[i + 1] = AppPrefs.decodeDrawable(activity, is, cellSize);
                } catch (Exception ioException) {
                    ioException.printStackTrace();
                }
            }

            // background
            backgroundBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_8888);
            // exchangeAndDeleteForeground
            foregroundBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_8888);


            // The frame and the empty slots are painted once here and reused by every later frame.
            Canvas bgCanvas = new Canvas(backgroundBitmap);
            drawTile(bgCanvas, backgroundDrawable, boardLeft,
                    boardTop, boardRight, boardBottom);

            Drawable emptyBg = getResources().getDrawable(R.drawable.empty);
            emptyBg.setAlpha(100);

            // Draw empty cells
            for (int x = 0; x < game.columns; x++) {
                for (int y = 0; y < game.rows; y++) {
                    // Each cell starts one gap inside the frame plus x whole steps. With the
                    // example, column 3 runs from 30+28+3*228 = 742 to 942, which leaves a 28 px
                    // gap before 970.
                    int left = boardLeft + cellGap + x * (cellSize + cellGap);
                    int top = boardTop + cellGap + y * (cellSize + cellGap);
                    int right = left + cellSize;
                    int bottom = top + cellSize;
                    drawTile(bgCanvas, emptyBg, left, top, right, bottom);
                }
            }
        }

        // The cached layers are drawn first, and the live tiles go on top of them.
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(foregroundBitmap, 0, 0, paint);

        // Draw grid
        for (int x = 0; x < game.columns; x++) {
            for (int y = 0; y < game.rows; y++) {
                int cellLeft = boardLeft + cellGap + x * (cellSize + cellGap);
                int cellRight = cellLeft + cellSize;
                int cellTop = boardTop + cellGap + y * (cellSize + cellGap);
                int cellBottom = cellTop + cellSize;

                Tile tile = game.grid.getTile(x, y);
                if (tile != null) {
                    int tileValue = tile.value;
                    // These are the effects for this cell, walked from the last index back to the
                    // first.
                    ArrayList<ExpiringCell> activeEffects = game.effects.cells[x][y];

                    boolean isSpawning = false;
                    // Process active effects
                    for (int i = activeEffects.size() - 1; i >= 0; i--) {
                        ExpiringCell effect = activeEffects.get(i);

                        // An appear effect hides the static tile even before its start offset, so
                        // a new tile stays invisible until its pop-in begins.
                        if (effect.type == -1) {
                            isSpawning = true;
                        }

                        // An effect whose elapsed time has not reached startOffset draws nothing
                        // yet.
                        boolean shouldRender =
                                effect.elapsed >= effect.startOffset;

                        if (shouldRender) {
                            if (effect.type == 1) {
                                double progress =
                                        effect.progress();

                                // For the merge pop, scale = -0.375p + 0.25p², and a negative
                                // scale grows the tile past its cell. At p=0 the tile is full
                                // size. At p=1 the scale is -0.125, so with cellSize 200 each edge
                                // moves about 12.5 px outward before the int cast; note that
                                // cellSize / 2 is integer division.
                                float scale =
                                        1 - (float) (1 + 0.375 * progress +
                                                -0.5 * progress * progress / 2);

                                int scaledLeft = (int) (cellLeft + scale *
                                        (cellSize / 2));
                                int scaledRight = (int) (cellRight - scale *
                                        (cellSize / 2));
                                int scaledTop = (int) (cellTop + scale *
                                        (cellSize / 2));
                                int scaledBottom = (int) (cellBottom - scale *
                                        (cellSize / 2));
                                tileDrawables[tileValue].setBounds(scaledLeft, scaledTop, scaledRight, scaledBottom);
                                tileDrawables[tileValue].draw(canvas);
                            } else if (effect.type == 0) {
                                double progress =
                                        effect.progress();
                                // Two or more effects here come from a merge (a slide plus a pop),
                                // so the sliding image uses the level one below the merged value.
                                int bitmapIndex =
                                        activeEffects.size() >= 2
                                                ? tileValue - 1 : tileValue;
                                int srcX =
                                        effect.payload[0];
                                int srcY =
                                        effect.payload[1];

                                // tile.row feeds the x offset and tile.col feeds the y offset,
                                // matching payload[0] (the source row) and payload[1] (the source
                                // column).
                                int dstX = tile.row;
                                int dstY = tile.col;

                                int cellStep = cellSize + cellGap;
                                // The offset is (dst - src) * step * (progress - 1). At progress 0
                                // the tile is drawn at its source cell, and at progress 1 it sits
                                // on its own cell. For example, a tile that moved 2 cells with
                                // step 228 at progress 0.5 is offset by -228, halfway back.
                                int offsetX = (int) ((dstX - srcX) * cellStep *
                                        (progress - 1));
                                int offsetY = (int) ((dstY - srcY) * cellStep *
                                        (progress - 1));

                                tileDrawables[bitmapIndex].setBounds(cellLeft + offsetX,
                                        cellTop + offsetY,
                                        cellRight + offsetX,
                                        cellBottom + offsetY);
                                tileDrawables[bitmapIndex].draw(canvas);
                            } else if (effect.type == -1) {
                                double progress =
                                        effect.progress();

                                // For the appear effect, scale 1 - progress shrinks the inset from
                                // half a cell to zero. The tile therefore grows from its centre
                                // point to full size.
                                float scale =
                                        1 - (float) progress;

                                int scaledLeft = (int) (cellLeft + scale *
                                        (cellSize / 2));
                                int scaledRight = (int) (cellRight - scale *
                                        (cellSize / 2));
                                int scaledTop = (int) (cellTop + scale *
                                        (cellSize / 2));
                                int scaledBottom = (int) (cellBottom - scale *
                                        (cellSize / 2));

                                tileDrawables[tileValue].setBounds(scaledLeft, scaledTop, scaledRight, scaledBottom);
                                tileDrawables[tileValue].draw(canvas);
                            }

                            // Any effect that draws replaces the static tile for this frame.
                            isSpawning = true;
                        }
                    }

                    // The static tile is drawn only when no effect drew and no appear effect is
                    // pending.
                    if (!isSpawning) {
                        tileDrawables[tileValue].setBounds(cellLeft, cellTop, cellRight, cellBottom);
                        tileDrawables[tileValue].draw(canvas);
                    }
                }
            }
        }

        // Schedule next frame if needed
        boolean animating = true;
        // Frames keep coming while effects are counted, plus one extra frame after they end via
        // the active flag, so the resting state gets drawn. After that, drawing stops until
        // something else invalidates the view.
        if (game.effects.count != 0) {
            game.effects.active = true;
        } else if (game.effects.active) {
            game.effects.active = false;
        } else {
            animating = false;
        }

        if (animating) {
            invalidate(boardLeft, boardTop, boardRight, boardBottom);
            long now = System.nanoTime();
            // The nanoseconds since the previous frame move every effect forward.
            long frameTime = now - lastTickNanos;
            game.effects.advance(frameTime);
            lastTickNanos = now;
        }

        // The label and the level list update on every draw, not only while animating.
        if (game != null && adapter != null) {
            String countText = String.valueOf(game.exchangeCount);
            exchangeCountView.setText(countText);

            // Counts of up to two digits get a square label of viewWidth / 22 px (45 px for width
            // 1000). Longer counts use WRAP_CONTENT width.
            int countWidth = countText.length() > 2
                    ? RelativeLayout.LayoutParams.WRAP_CONTENT
                    : viewWidth / 11 / 2;
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            countWidth,
                            viewWidth / 11 / 2
                    );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            exchangeCountView.setLayoutParams(layoutParams);

            // When the highest tile level changes
            if (game.maxLevel != adapter.getCurrentMaxIndex()) {
                adapter.updateCurrentMaxIndex(game.maxLevel);
                adapter.getRecyclerView()
                        .smoothScrollToPosition(game.maxLevel);
            }
        }
    }

    /**
     * Drawables keep their bounds between draws, so every use sets them before drawing.
     */
    public final void drawTile(Canvas bgCanvas, Drawable bgDrawable, int left,
                          int top, int right, int bottom) {
        bgDrawable.setBounds(left, top, right, bottom);
        bgDrawable.draw(bgCanvas);
    }

    /**
     * Wipes the overlay and the exchange list, restores the recycle button image and clears
     * game.swapMode.
     */
    public void clearExchangePoints() {
        // Drawing with CLEAR makes the overlay fully transparent. The null check covers an overlay
        // canvas that was never assigned.
        if (offscreenCanvas != null)
            offscreenCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        exchangePoints.clear();
        Drawable emptyBg =
                activity.getResources().getDrawable(R.drawable.empty);
        emptyBg.setAlpha(150);
        recycleButton.setBackgroundResource(R.drawable.recycle);
        game.swapMode = false;
        invalidate();
    }


    /**
     * Wipes the overlay and the delete list and clears game.deleteMode.
     */
    public void clearDeletePoints() {
        // This erases the overlay in the same way as clearExchangePoints.
        if (offscreenCanvas != null)
            offscreenCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        deletePoints.clear();
        Drawable emptyBg =
                activity.getResources().getDrawable(R.drawable.empty);
        emptyBg.setAlpha(150);
        game.deleteMode = false;
        invalidate();
    }

    /**
     * GameLogic calls this after each move, and onDraw calls it at layout. The next advance then
     * counts only the time since that call.
     */
    public void resyncTime() {
        lastTickNanos = System.nanoTime();
    }
}
