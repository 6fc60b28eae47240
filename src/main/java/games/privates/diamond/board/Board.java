/*
 * Runs an 8-row by 7-column tap-to-clear tile board: it owns the grid of Token tiles, turns taps
 * into group clears and chains of special tiles, animates tiles and pooled effects each frame, and
 * keeps the score, a countdown in time mode (mode 0) and level progress in mode 1. Callers
 * construct it, which calls reset(true), choose a mode with setMode, call start, then feed onTouch
 * with taps and update with frame times. update first plays an intro that releases the tiles in a
 * sweep; once no tile is moving it refills the clock and sets stalled, and only then are taps
 * accepted. From then on each update advances effects, the clock, idle hints and a collapse pass
 * that removes finished tiles, drops the rest and refills columns from above. The cells grid,
 * groupMarks and stack are shared scratch state used by the flood fills in both onTouch and
 * update.
 */
package games.privates.diamond.board;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.util.IndexedList;

import games.privates.diamond.GameSettings;
import games.privates.diamond.easing.ScoreTable;
import games.privates.diamond.effects.ParticleEmitter;
import games.privates.diamond.effects.RainEffect;
import games.privates.diamond.effects.TweenSprite;
import games.privates.diamond.effects.Ring;
import games.privates.diamond.effects.Wanderer;
import games.privates.diamond.effects.ParticleEmitter2;
import games.privates.diamond.effects.ShineEffect;
import games.privates.diamond.effects.ObjectPools;
import games.privates.diamond.effects.FadingIcon;
import games.privates.diamond.effects.ParticleSystem;
import games.privates.diamond.effects.RippleEffect;
import games.privates.diamond.effects.Emitter;
import games.privates.diamond.effects.SpinningIcon;
import games.privates.diamond.effects.Token;
import games.privates.diamond.effects.Fragment;
import games.privates.diamond.sound.SoundManager;

public final class Board {
    /**
     * Static, so one value is shared by every Board. reset and setMode (for any mode other than 1)
     * put it back to 60000 ms, and shop item 4 in start raises it by 10000. detonate caps timeLeft
     * at it, and the boost window lasts while timeLeft stays above timeLimit - 10000, for example
     * above 50000 with the default.
     */
    public static int timeLimit = 60000;
    /**
     * Indexed [row][col] with 8 rows and 7 columns. A tile's home corner is (originX + col * 68,
     * originY + row * 68). After the collapse pass in update runs, every slot holds a tile.
     */
    public final Token[][] cells = new Token[8][7];
    /**
     * Order matters. Entries 0 to 3 are the four orthogonal steps used by every flood fill, entry
     * 4 is the cell itself, 5 to 8 are the diagonals and 9 to 12 are the two-step orthogonals.
     * Taking the first 5, 9 or 13 entries in activate therefore gives a plus, a 3x3 square, or
     * that square plus the four cells two away.
     */
    public int[][] neighborOffsets = {
        {-1, 0}, {1, 0}, {0, -1}, {0, 1}, {0, 0},
        {-1, -1}, {-1, 1}, {1, -1}, {1, 1},
        {-2, 0}, {2, 0}, {0, -2}, {0, 2}
    };
    /**
     * Scratch marks reused by each flood fill. onTouch treats 0 as unvisited, the tapped kind as a
     * group member and -1 as rejected. The move search and hint search in update instead treat -1
     * as unvisited.
     */
    public int[][] groupMarks = new int[8][7];
    /**
     * Explicit flood-fill stack of cells encoded as row * 7 + col, so cell 20 is row 2, column 6.
     * Its 56 slots equal 8 * 7, and every fill marks a cell when pushing it, so each cell is
     * pushed at most once per fill.
     */
    public int[] stack = new int[56];
    /**
     * Five rows of twenty numbers, handed unchanged to every Token.update call together with the
     * tile's animator.
     */
    public int[][] frameTable = {
        {482, 367, 23, 44, 0, 922, 29, 33, 118, 862, 39, 38, 435, 641, 47, 46, 482, 463, 22, 47},
        {285, 861, 46, 40, 285, 903, 32, 28, 118, 902, 37, 31, 31, 922, 29, 32, 482, 48, 27, 32},
        {443, 919, 31, 33, 333, 877, 38, 45, 409, 871, 39, 29, 476, 919, 30, 41, 373, 911, 31, 48},
        {409, 902, 32, 33, 237, 924, 29, 32, 481, 689, 29, 35, 186, 829, 32, 30, 62, 919, 31, 34},
        {450, 871, 38, 46, 482, 413, 22, 48, 186, 800, 35, 27, 482, 0, 27, 46, 373, 877, 34, 32}
    };
    /**
     * Screen position of the grid's top-left corner. Tap mapping, tile homes, flyer paths and the
     * popup spot for specials all add multiples of the 68-pixel cell pitch to it.
     */
    public float originX = 2.0F;
    public float originY = 93.0F;
    /**
     * One particle system per tile kind, picked as animators[kind - 1] whenever a tile updates.
     * All five share the diamond texture.
     */
    ParticleSystem[] animators = new ParticleSystem[5];
    /**
     * Set by finish so that a round's score reaches the high scores once. reset clears it.
     */
    public boolean scoreSaved = false;
    /**
     * When the moves counter passes this value in the collapse pass, it is zeroed and a special of
     * variant 3 or 6 is placed.
     */
    public int overflowLimit = 100;
    /**
     * Set by an eight-tap combo for flashTimer milliseconds. While it is on, time-mode points
     * double and the glow, pulse and sparkle effects are updated.
     */
    public boolean frenzy = false;
    /**
     * Mode 0 is the timed game, as tested by isTimeMode. setMode treats 1 as the level game, with
     * progress and moves loaded from settings.
     */
    private int mode;
    public int level;
    public int score;
    public int moves;
    /**
     * In level mode, update ends the level once progress exceeds progressGoal.
     */
    public int progress;
    public int progressGoal;
    public int timeLeft;
    public PauseListener listener;
    /**
     * False during the intro sweep in update; it becomes true once no tile is being released or
     * moved. onTouch ignores taps until then, and the main branch of update only runs after it.
     */
    private boolean stalled = false;
    /**
     * Chosen at random in reset; selects which sweep update uses to release the first tiles.
     * patternDelay counts the frames to wait between releases.
     */
    private int patternType = 0;
    private int patternDelay = 0;
    /**
     * Milliseconds update waits before the next collapse pass. It is set to 50 after a group clear
     * and to 0 after a special tap, then counted down by deltaTime.
     */
    private long cascadeDelay = 0;
    private boolean running = false;
    /**
     * Marks the exit animation after a level is won. spinMode 0 and 1 swirl the tiles inward; 2
     * drops them off the bottom.
     */
    private boolean spinning = false;
    private int spinMode;
    private float spinSpeed;
    private float spinAngle = 0.0F;
    private float zoom = 1.0F;
    /**
     * Set in update when more than 2000 ms have passed since lastActionTime and no hint is
     * showing; it makes update highlight a hint.
     */
    private boolean idleStall = false;
    /**
     * lastActionTime times the idle hint, and lastMoveTime times the level-mode drain of 3 moves
     * per second. Both are reset by each accepted tap and by every intro frame.
     */
    private long lastActionTime = 0;
    private long lastMoveTime;
    /**
     * Taps less than 1100 ms apart raise combo. Reaching 8 starts a frenzy, and the count also
     * picks the tap sound.
     */
    private int combo = 0;
    private long comboTimer = System.currentTimeMillis();
    private int flashTimer;
    /**
     * Set by shop item 5 in start. It doubles time-mode points only while timeLeft stays above
     * timeLimit - 10000, and any scoring step that runs after that window clears it for the rest
     * of the round.
     */
    private boolean boostActive;
    /**
     * The IndexedList fields hold pooled effect objects. update walks each list and returns
     * finished objects to ObjectPools, and reset empties them all.
     */
    public IndexedList sparks;
    public IndexedList labels;
    public IndexedList popups;
    public IndexedList rings;
    public IndexedList droplets;
    public IndexedList shards;
    ParticleEmitter2 header;
    public Emitter emitter;
    public Emitter secondaryEmitter;
    public RainEffect pulse;
    public ShineEffect glow;
    public Wanderer sparkle;
    /**
     * Scatter flyers still travelling. Once a flyer finishes its path it moves to settled, where
     * update fires the tile it was aimed at.
     */
    public IndexedList flyers;
    public IndexedList settled;
    private boolean timeWarning;
    /**
     * Number of bonus popups still to show at spawnX, spawnY. One is shown per 100 ms counted in
     * bonusTimer.
     */
    private int bonusCount;
    long bonusTimer;
    private float spawnX;
    private float spawnY;

    /**
     * Loads the diamond texture once and gives it to the five kind animators and to every emitter,
     * sizes the pooled effect lists and attaches the glow texture. It then calls reset(true) last,
     * so every list and emitter that reset clears already exists, and the grid gets random tiles
     * above their homes.
     */
    public Board() {
        PollableTask tile = TextureCache.getInstance().getTextureById(net.syvania.gad.fishing.R.drawable.diamond);
        animators[0] = new ParticleSystem();
        animators[0].texture = tile;
        animators[1] = new ParticleSystem();
        animators[1].texture = tile;
        animators[2] = new ParticleSystem();
        animators[2].texture = tile;
        animators[3] = new ParticleSystem();
        animators[3].texture = tile;
        animators[4] = new ParticleSystem();
        animators[4].texture = tile;
        sparks = new IndexedList(128);
        labels = new IndexedList(12);
        popups = new IndexedList(30);
        rings = new IndexedList(256);
        droplets = new IndexedList(100);
        shards = new IndexedList(128);
        header = new ParticleEmitter2(100);
        header.setup(tile, 121, 12, 11);
        emitter = new Emitter();
        emitter.setImage(tile);
        secondaryEmitter = new Emitter();
        secondaryEmitter.setImage(tile);
        pulse = new RainEffect();
        pulse.setTexture(tile);
        glow = new ShineEffect();
        glow.texture = TextureCache.getInstance().getTextureByName("glow.png");
        sparkle = new Wanderer();
        sparkle.setImage(tile);
        flyers = new IndexedList(128);
        settled = new IndexedList(128);
        reset(true);
    }

    /**
     * Fires a blast special (variant 1, 4 or 5) and returns true. It returns false for an empty,
     * holding or other tile, which lets callers fall back to ordinary handling. Each in-range,
     * present, non-holding neighbour is handled by its own type: plain state-4 tiles that are not
     * active are staged out, variant 2 detonates, 3 clears its row and column, 6 scatters, and
     * anything else goes back into activate, so blasts chain through other specials.
     */
    private boolean activate(int row, int col) {
        if (cells[row][col] == null || cells[row][col].isHolding()) {
            return false;
        }

        int kind = cells[row][col].getVariant();
        if (kind != 1 && kind != 4 && kind != 5) {
            return false;
        }

        // Variants 1, 4 and 5 blast a growing neighbourhood of 5, 9 or 13 cells
        int cellsToCheck = kind == 4 ? 9 : (kind == 5 ? 13 : 5);
        cells[row][col].setStage(16, 0.02F);

        for (int i = 0; i < cellsToCheck; i++) {
            int newRow = row + neighborOffsets[i][0];
            int newCol = col + neighborOffsets[i][1];

            // Bounds match the 8 x 7 grid. For example, a variant-5 tile on row 0 skips every
            // offset that reaches row -1 or -2.
            if (newRow < 0 || newRow > 7 || newCol < 0 || newCol > 6) {
                continue;
            }
            if (cells[newRow][newCol] == null || cells[newRow][newCol].isHolding()) {
                continue;
            }

            // A state-4 tile that is active, or a plain tile in any other state, falls through to
            // activate, which returns false and leaves it in place.
            if (cells[newRow][newCol].getState() == 4 &&
                    !cells[newRow][newCol].isActive()) {
                cells[newRow][newCol].setStage(16, 0.02F);
            } else if (cells[newRow][newCol].getVariant() == 2) {
                detonate(newRow, newCol);
                cells[newRow][newCol].setStage(16, 0.02F);
            } else if (cells[newRow][newCol].getVariant() == 3) {
                clearLine(newRow, newCol);
            } else if (cells[newRow][newCol].getVariant() == 6) {
                scatter(newRow, newCol);
            } else {
                activate(newRow, newCol);
            }

            // The ring and dust are spawned for every handled neighbour, including those that
            // activate left untouched.
            Ring ring = ObjectPools.obtainGrid(
                    cells[newRow][newCol].position.x + 30.0F,
                    cells[newRow][newCol].position.y + 30.0F);
            rings.add(ring);

            // Two particles go to the primary emitter and one to the secondary. Each is offset
            // from the tile corner by 60 * (random - 0.5) on both axes.
            for (int j = 0; j < 2; j++) {
                float x = cells[newRow][newCol].position.x +
                        60.0F * (MathUtils.randomFloat() - 0.5F);
                float y = cells[newRow][newCol].position.y +
                        60.0F * (MathUtils.randomFloat() - 0.5F);
                float scale = 8.0F + MathUtils.randomFloat() * 8.0F;
                float rotation = MathUtils.randomFloat() * 0.5F;
                float ttl = 1.5F + MathUtils.randomFloat() * 6.0F;
                emitter.spawn(x, y, scale, rotation, ttl);
            }

            for (int j = 0; j < 1; j++) {
                float x = cells[newRow][newCol].position.x +
                        60.0F * (MathUtils.randomFloat() - 0.5F);
                float y = cells[newRow][newCol].position.y +
                        60.0F * (MathUtils.randomFloat() - 0.5F);
                float scale = 8.0F + MathUtils.randomFloat() * 8.0F;
                float rotation = MathUtils.randomFloat() * 0.5F;
                float ttl = 1.5F + MathUtils.randomFloat() * 6.0F;
                secondaryEmitter.spawn(x, y, scale, rotation, ttl);
            }
        }
        return true;
    }

    /**
     * Turns a random tile into special variant type (1 to 6); other values do nothing. It retries
     * random cells up to 1024 times for one that is present, not holding and not active, and after
     * that uses the last pick anyway. Types 3 and 6 also play sound 18 and start seven popups at
     * the tile through bonusCount and bonusTimer.
     */
    private void spawnSpecial(int type) {
        int row = MathUtils.randomInt(7);
        int col = MathUtils.randomInt(6);
        int attempts = 0;

        while (attempts < 1024 && (cells[row][col] == null ||
                cells[row][col].isHolding() || cells[row][col].isActive())) {
            row = MathUtils.randomInt(7);
            col = MathUtils.randomInt(6);
            attempts++;
        }

        switch (type) {
            case 1:
                cells[row][col].setVariant(1);
                break;
            case 2:
                cells[row][col].setVariant(2);
                break;
            case 3:
                cells[row][col].setVariant(3);
                // The popup target is the tile corner plus a 14, 16 pixel inset. bonusTimer starts
                // at 100, so the first popup appears on the next update with any positive delta.
                spawnX = originX + col * 68 + 14.0F;
                spawnY = originY + row * 68 + 16.0F;
                bonusTimer = 100L;
                bonusCount = 7;
                SoundManager.getInstance().playEffect(18);
                break;
            case 4:
                cells[row][col].setVariant(4);
                break;
            case 5:
                cells[row][col].setVariant(5);
                break;
            case 6:
                cells[row][col].setVariant(6);
                spawnX = originX + col * 68 + 14.0F;
                spawnY = originY + row * 68 + 16.0F;
                bonusTimer = 100L;
                bonusCount = 7;
                SoundManager.getInstance().playEffect(18);
                break;
            default:
                break;
        }
    }

    /**
     * Fires a variant-2 tile. It scatters three droplets within (random - 0.5) * 120 pixels of the
     * tile centre, passing 60 - row * 3 to moveTo (39 on row 7). It adds 5000 ms to the clock,
     * capped at timeLimit, so 57000 left becomes 60000. It does not stage the tile itself, so
     * every caller follows it with setStage.
     */
    private boolean detonate(int row, int col) {
        if (cells[row][col] == null || cells[row][col].isHolding()) {
            return false;
        }
        if (cells[row][col].getVariant() != 2) {
            return false;
        }

        float x = cells[row][col].position.x + 30.0F;
        float y = cells[row][col].position.y + 30.0F;

        for (int i = 0; i < 3; i++) {
            float dropX = (MathUtils.randomFloat() - 0.5F) * 4.0F * 30.0F + x;
            float dropY = (MathUtils.randomFloat() - 0.5F) * 4.0F * 30.0F + y;
            TweenSprite tween = ObjectPools.obtainRect(dropX, dropY);
            tween.moveTo(dropX, dropY, 60 - row * 3);
            droplets.add(tween);
        }

        timeLeft += 5000;
        if (timeLeft > timeLimit) {
            timeLeft = timeLimit;
        }
        return true;
    }

    /**
     * Fires a variant-3 tile. It shows one marker on the tile's column and one turned 90 degrees
     * on its row, and stages the tile out. It then handles every other tile in that column and row
     * with the same branches activate uses, and plays sound 11. It returns false for empty,
     * holding or non-variant-3 tiles, which onTouch uses to fall through to the group clear.
     */
    private boolean clearLine(int row, int col) {
        if (cells[row][col] == null) {
            return false;
        }
        if (cells[row][col].getVariant() != 3 ||
                cells[row][col].isHolding()) {
            return false;
        }

        FadingIcon icon = ObjectPools.obtainIcon(cells[row][col].position.x + 30.0F, 358.0F, 0.0F);
        labels.add(icon);
        icon = ObjectPools.obtainIcon(240.0F, cells[row][col].position.y + 30.0F, 90.0F);
        labels.add(icon);

        cells[row][col].setStage(16, 0.5F);
        // Resetting the variant first makes any chained clearLine that reaches this tile again
        // return false. Two line clears crossing each other therefore cannot recurse forever.
        cells[row][col].setVariant(0);

        // && binds tighter than ||, so a shard appears in a frenzy or while the boost window is
        // open.
        if (frenzy || boostActive && timeLeft > timeLimit - 10000) {
            shards.add(ObjectPools.obtainSparkle(cells[row][col].position.x,
                    cells[row][col].position.y, cells[row][col].getKind()));
        }

        // Clear the whole column, then the whole row
        for (int i = 0; i < 8; i++) {
            // Like the row pass below, the column pass skips tiles already holding (stage 16).
            if (i == row || cells[i][col] == null || cells[i][col].isHolding()) {
                continue;
            }
            int kind = cells[i][col].getVariant();
            // Only plain state-4 tiles get effect 1 in addition to staging. The row pass below
            // repeats the same branches along the row.
            if (cells[i][col].getState() == 4 && kind == 0) {
                cells[i][col].setEffect(1);
                cells[i][col].setStage(16, 0.5F);
            } else if (kind == 2) {
                detonate(i, col);
                cells[i][col].setStage(16, 0.5F);
            } else if (kind == 3) {
                clearLine(i, col);
            } else if (cells[i][col].getVariant() == 6) {
                scatter(i, col);
            } else {
                activate(i, col);
            }
        }

        for (int i = 0; i < 7; i++) {
            if (i == col || cells[row][i] == null || cells[row][i].isHolding()) {
                continue;
            }
            int kind = cells[row][i].getVariant();
            if (cells[row][i].getState() == 4 && kind == 0) {
                cells[row][i].setEffect(1);
                cells[row][i].setStage(16, 0.5F);
            } else if (kind == 2) {
                detonate(row, i);
                cells[row][i].setStage(16, 0.5F);
            } else if (kind == 3) {
                clearLine(row, i);
            } else if (cells[row][i].getVariant() == 6) {
                scatter(row, i);
            } else {
                activate(row, i);
            }
        }

        SoundManager.getInstance().playEffect(11);
        return true;
    }

    /**
     * Fires a variant-6 tile. It launches 15 flyers from its cell towards random occupied cells,
     * then stages the tile out with a spinning block and sound 23. Each target's row and column
     * are parked in the flyer's emitted and lifetimeTicks fields, which update reads back to fire
     * that tile once the flyer settles. It returns false for empty, holding or non-variant-6
     * tiles.
     */
    private boolean scatter(int row, int col) {
        if (cells[row][col] == null) {
            return false;
        }
        if (cells[row][col].getVariant() != 6 ||
                cells[row][col].isHolding()) {
            return false;
        }

        // Launch 15 flyers towards random other occupied cells
        for (int i = 0; i < 15; i++) {
            int targetCol = col;
            int targetRow = row;
            int attempts = 0;

            // Up to 200 random picks for an occupied cell other than this one. If every pick
            // fails, the last pick is kept.
            for (; attempts < 200; attempts++) {
                targetRow = MathUtils.randomInt(0, 7);
                targetCol = MathUtils.randomInt(0, 6);
                if (cells[targetRow][targetCol] != null) {
                    if (targetRow != row || targetCol != col) {
                        break;
                    }
                }
            }

            // Paths run between cell corners offset by 24, 30 pixels. For example, a flight from
            // row 0, column 0 to row 2, column 3 goes from (26, 123) to (230, 259).
            float offsetX = originX + 24.0F;
            float offsetY = originY + 30.0F;
            ParticleEmitter particle = ObjectPools.obtainText();
            particle.setPath(
                    col * 68 + offsetX,
                    row * 68 + offsetY,
                    offsetX + targetCol * 68,
                    offsetY + targetRow * 68);
            particle.emitted = targetRow;
            particle.lifetimeTicks = targetCol;
            flyers.add(particle);
        }

        SpinningIcon block = ObjectPools.obtainBlock(
                cells[row][col].position.x + 30.0F,
                cells[row][col].position.y + 30.0F);
        sparks.add(block);

        cells[row][col].setStage(16, 0.03F);
        SoundManager.getInstance().playEffect(23);
        return true;
    }

    /**
     * Removes the hint highlight (effect 2) from every tile. Each accepted tap and each settled
     * flyer hit calls it, which also lets the hint search in update run again.
     */
    private void clearMarks() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 7; j++) {
                if (cells[i][j] != null && cells[i][j].getEffect() == 2) {
                    cells[i][j].setEffect(0);
                }
            }
        }
    }

    /**
     * Adds the score to the high scores once per round, and only in time mode. reset re-arms it.
     */
    public final void finish() {
        if (!scoreSaved && isTimeMode()) {
            scoreSaved = true;
            GameSettings.addHighScore(score);
        }
    }

    /**
     * Handles a tap at screen coordinates, only while running, after the intro, and, in time mode,
     * while time is left. A tap on a scatter or line-clear tile fires it. A tap on a state-4 tile
     * flood-fills its same-kind group: two tiles or fewer is a miss, while three or more scores
     * points, clears the group, fires specials inside it and may spawn a new special. The eighth
     * tap in a quick combo starts a 4500 ms frenzy if that tap fires something.
     */
    public final void onTouch(float x, float y) {
        if (!running || !stalled) {
            return;
        }
        if (mode == 0 && timeLeft <= 0) {
            return;
        }

        clearMarks();

        // Maps the tap to a cell. For example, (150, 300) gives column 148 / 68 = 2 and row 207 /
        // 68 = 3. The grid ends at y 637, so taps between there and 670 give row 8 and the range
        // check below rejects them.
        if (y > originY && y < 670.0F) {
            int col = (int) ((x - originX) / 68.0F);
            int row = (int) ((y - originY) / 68.0F);

            if (row < 0 || row > 7 || col < 0 || col > 6) {
                return;
            }

            boolean triggered = false;
            long currentTime = System.currentTimeMillis();

            // Eight quick taps in a row start a frenzy
            if (currentTime - comboTimer < 1100L) {
                combo++;
                if (combo > 8) {
                    combo = 0;
                }
                if (combo == 8) {
                    triggered = true;
                } else {
                    comboTimer = currentTime;
                }
            } else {
                combo = 1;
                comboTimer = currentTime;
            }

            boolean handled = false;
            // Tries scatter, then clearLine, then the group clear. Each returns false when the
            // tile is not its type.
            if (!scatter(row, col)) {
                if (!clearLine(row, col)) {
                    if (cells[row][col] != null && cells[row][col].getState() == 4) {
                        // Clear the marks array
                        for (int i = 0; i < 8; i++) {
                            for (int j = 0; j < 7; j++) {
                                groupMarks[i][j] = 0;
                            }
                        }

                        // Seeds the fill with the tapped tile. Members are marked with the tapped
                        // kind and rejected neighbours with -1, so each cell is examined once.
                        int kind = cells[row][col].getKind();
                        int stackTop = 0;
                        int visited = 0;

                        stack[stackTop++] = row * 7 + col;
                        groupMarks[row][col] = kind;

                        // Flood-fill the group of same-kind tiles around the touched cell
                        while (stackTop > 0) {
                            int cell = stack[--stackTop];
                            visited++;
                            int r = cell / 7;
                            int c = cell % 7;

                            for (int dir = 0; dir < 4; dir++) {
                                int nr = r + neighborOffsets[dir][0];
                                int nc = c + neighborOffsets[dir][1];

                                if (nr >= 0 && nr <= 7 && nc >= 0 && nc <= 6 && groupMarks[nr][nc] == 0) {
                                    // Empty cells, variants 3 and 6, and tiles still in state 1
                                    // never join a group. Other specials of the same kind do join,
                                    // and the clear loop below fires them.
                                    if (cells[nr][nc] == null || cells[nr][nc].getVariant() == 3 ||
                                            cells[nr][nc].getVariant() == 6) {
                                        groupMarks[nr][nc] = -1;
                                    } else if (cells[nr][nc].getKind() == kind &&
                                            cells[nr][nc].getState() != 1) {
                                        stack[stackTop++] = nr * 7 + nc;
                                        groupMarks[nr][nc] = kind;
                                    } else {
                                        groupMarks[nr][nc] = -1;
                                    }
                                }
                            }
                        }

                        // A miss. visited counts the tapped tile too, so a lone tile costs 1 move
                        // and a pair costs 2, floored at 0. The combo is lost and the tiles are
                        // set to state 8.
                        if (visited <= 2) {
                            moves -= visited;
                            if (moves < 0) {
                                moves = 0;
                            }
                            combo = 0;
                            for (int i = 0; i < 8; i++) {
                                for (int j = 0; j < 7; j++) {
                                    if (groupMarks[i][j] == kind && cells[i][j] != null) {
                                        cells[i][j].setState(8);
                                    }
                                }
                            }
                        } else {
                            // Group points are (visited - 3) * visited * rate * (kind + 1). rate
                            // is 10, raised to 20 by a frenzy or by the boost window, and to 40 by
                            // both. For example, five tiles of kind 2 give 2 * 5 * 10 * 3 = 300. A
                            // group of exactly three scores nothing here; its tiles still earn
                            // points as they are removed in the collapse pass.
                            if (isTimeMode()) {
                                if (frenzy) {
                                    shards.add(ObjectPools.obtainSparkle(cells[row][col].position.x,
                                            cells[row][col].position.y, kind));
                                    if (boostActive && timeLeft > timeLimit - 10000) {
                                        score += (visited - 3) * visited * 40 * (kind + 1);
                                    } else {
                                        boostActive = false;
                                        score += (visited - 3) * visited * 20 * (kind + 1);
                                    }
                                } else if (boostActive && timeLeft > timeLimit - 10000) {
                                    shards.add(ObjectPools.obtainSparkle(cells[row][col].position.x,
                                            cells[row][col].position.y, kind));
                                    score += (visited - 3) * visited * 20 * (kind + 1);
                                } else {
                                    boostActive = false;
                                    score += (visited - 3) * visited * 10 * (kind + 1);
                                }
                            } else if (frenzy) {
                                shards.add(ObjectPools.obtainSparkle(cells[row][col].position.x,
                                        cells[row][col].position.y, kind));
                            }

                            // A member that is a blast special fires and selects sound 10. Any
                            // other member gets a spinning block, detonates if it is variant 2
                            // (selecting sound 12 unless 10 was already chosen), and is staged
                            // out.
                            int soundToPlay = 0;
                            for (int i = 0; i < 8; i++) {
                                for (int j = 0; j < 7; j++) {
                                    if (groupMarks[i][j] != kind || cells[i][j] == null ||
                                            cells[i][j].isHolding()) {
                                        continue;
                                    }

                                    if (activate(i, j)) {
                                        soundToPlay = 10;
                                    } else {
                                        SpinningIcon block = ObjectPools.obtainBlock(
                                                cells[i][j].position.x + 30.0F,
                                                cells[i][j].position.y + 30.0F);
                                        sparks.add(block);
                                        if (detonate(i, j) && soundToPlay != 10) {
                                            soundToPlay = 12;
                                        }
                                        cells[i][j].setStage(16, 0.03F);
                                    }
                                }
                            }

                            // At most one sound per tap, in this priority: 10, 12, frenzy sound
                            // 22, then the effect whose id equals the combo count (1 to 8).
                            if (soundToPlay == 10) {
                                SoundManager.getInstance().playEffect(10);
                            } else if (soundToPlay == 12) {
                                SoundManager.getInstance().playEffect(12);
                            } else if (frenzy) {
                                SoundManager.getInstance().playEffect(22);
                            } else if (combo > 0) {
                                SoundManager.getInstance().playEffect(combo);
                            }

                            // Groups larger than five leave a special on a random tile. In time
                            // mode, 6, 7, 8 and 9 or more tiles give variants 1, 2, 4 and 5.
                            // Otherwise, 6 or 7 tiles give 1, 8 give 4 and 9 or more give 5.
                            if (visited > 5) {
                                if (isTimeMode()) {
                                    switch (visited) {
                                        case 6:
                                            spawnSpecial(1);
                                            break;
                                        case 7:
                                            spawnSpecial(2);
                                            break;
                                        case 8:
                                            spawnSpecial(4);
                                            break;
                                        default:
                                            spawnSpecial(5);
                                            break;
                                    }
                                } else {
                                    if (visited < 8) {
                                        spawnSpecial(1);
                                    } else if (visited < 9) {
                                        spawnSpecial(4);
                                    } else {
                                        spawnSpecial(5);
                                    }
                                }
                            }
                            handled = true;
                        }
                    }
                } else {
                    // A special tap lets the collapse pass run on the next frame. A group clear
                    // sets a 50 ms wait further below.
                    cascadeDelay = 0L;
                    if (triggered) {
                        frenzy = true;
                        flashTimer = 4500;
                    }
                }
            } else {
                cascadeDelay = 0L;
                if (triggered) {
                    frenzy = true;
                    flashTimer = 4500;
                }
            }

            if (handled) {
                cascadeDelay = 50L;
                if (triggered) {
                    frenzy = true;
                    flashTimer = 4500;
                }
            }
        }

        // Every tap that passes the first checks, even one outside the grid, restarts the
        // idle-hint timer and the level-mode move drain.
        lastActionTime = System.currentTimeMillis();
        lastMoveTime = lastActionTime;
    }

    /**
     * Stores the mode. For mode 1 it loads level, progress and moves from GameSettings and sets
     * progressGoal to (level - 1) * 40 + 100, which is 220 at level 4. It also places fresh random
     * tiles directly at their home cells instead of above the board. Any other mode restores
     * timeLimit to 60000.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            level = GameSettings.getLevel();
            progress = GameSettings.getEnergy();
            moves = GameSettings.getSuperPower();
            progressGoal = (level - 1) * 40 + 100;
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 7; col++) {
                    float x = originX + col * 68;
                    float y = originY + row * 68;
                    if (cells[row][col] == null) {
                        cells[row][col] = ObjectPools.obtainPoint(x, y);
                    } else {
                        cells[row][col].reset(x, y);
                    }
                    cells[row][col].groundY = y;
                    cells[row][col].setKind(MathUtils.randomInt(4) + 1);
                }
            }
        } else {
            timeLimit = 60000;
        }
    }

    /**
     * Advances the board by deltaTime milliseconds. Until stalled is set, it only runs the intro:
     * releasing tiles in a sweep and moving those in state 2. After that it handles, in order, the
     * exit animation, flyers, the clock or level completion, effect lists and popups, emitters,
     * the move search and hints, tile trails, the frenzy timer and, once cascadeDelay has run out,
     * the collapse and refill pass.
     */
    public final void update(long deltaTime) {
        if (!stalled) {
            // Token.update takes seconds, so a 16 ms frame gives 0.016.
            float dt = deltaTime * 1.0F / 1000.0F;
            boolean hasSpawning = false;

            // Release the freshly spawned tiles in one of several sweep patterns
            if (patternDelay == 0) {
                switch (patternType) {
                    case 0:
                        for (int row = 7; row >= 0; row--) {
                            if (cells[row][0] == null || cells[row][0].getState() != 1) {
                                continue;
                            }
                            hasSpawning = true;
                            for (int col = 0; col < 7; col++) {
                                if (cells[row][col] != null) {
                                    cells[row][col].setState(2);
                                }
                            }
                            patternDelay = 7;
                            break;
                        }
                        break;
                    case 1:
                        for (int row = 7; row >= 0; row--) {
                            if (hasSpawning) {
                                break;
                            }
                            for (int col = 0; col < 7; col++) {
                                if (cells[row][col].getState() != 1) {
                                    continue;
                                }
                                for (int i = 0; row + i < 8 && col + i < 7; i++) {
                                    cells[row + i][col + i].setState(2);
                                }
                                for (int i = 1; row - i >= 0 && col - i >= 0; i++) {
                                    cells[row - i][col - i].setState(2);
                                }
                                patternDelay = 4;
                                hasSpawning = true;
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int row = 7; row >= 0; row--) {
                            if (hasSpawning) {
                                break;
                            }
                            for (int col = 6; col >= 0; col--) {
                                if (cells[row][col].getState() != 1) {
                                    continue;
                                }
                                for (int i = 0; row + i < 8 && col - i >= 0; i++) {
                                    cells[row + i][col - i].setState(2);
                                }
                                for (int i = 1; row - i >= 0 && col + i < 7; i++) {
                                    cells[row - i][col + i].setState(2);
                                }
                                patternDelay = 4;
                                hasSpawning = true;
                                break;
                            }
                        }
                        break;
                    case 3:
                        for (int col = 3; col < 7 && !hasSpawning; col++) {
                            for (int row = 7; row >= 0; row--) {
                                if (cells[row][col].getState() != 1) {
                                    continue;
                                }
                                for (int i = 0; row + i < 8 && col + i < 7; i++) {
                                    cells[row + i][col + i].setState(2);
                                }
                                for (int i = 1; row - i > 0 && col - i > 2; i++) {
                                    cells[row - i][col - i].setState(2);
                                }
                                // Mirrors the column about 3, so 4 becomes 2 and 6 becomes 0. When
                                // it stays 3, the first step is skipped because that cell was just
                                // released.
                                col = 6 - col;
                                int tick = 0;
                                if (col == 3) {
                                    tick = 1;
                                }
                                for (; row + tick < 8 && col - tick >= 0; tick++) {
                                    cells[row + tick][col - tick].setState(2);
                                }
                                for (int i = 1; row - i >= 0 && col + i < 3; i++) {
                                    cells[row - i][col + i].setState(2);
                                }
                                patternDelay = 6;
                                hasSpawning = true;
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                patternDelay--;
            }

            // Only tiles in state 2 move here. While any does, or any was released this frame, the
            // intro continues. Token.update's result decides whether sound 21 plays, at most once
            // per frame.
            boolean audible = false;
            if (cells != null) {
                for (int row = 0; row < 8; row++) {
                    for (int col = 0; col < 7; col++) {
                        Token cell = cells[row][col];
                        if (cell == null || cell.getState() != 2) {
                            continue;
                        }
                        audible |= cell.update(dt, animators[cell.getKind() - 1], frameTable);
                        hasSpawning = true;
                    }
                }
            }

            // The intro is over: the clock is filled to timeLimit and taps are accepted from now
            // on.
            if (!hasSpawning) {
                timeLeft = timeLimit;
                stalled = true;
            }
            if (audible) {
                SoundManager.getInstance().playEffect(21);
            }

            lastActionTime = System.currentTimeMillis();
            lastMoveTime = lastActionTime;
        } else {
            if (spinning) {
                switch (spinMode) {
                    case 0:
                    case 1:
                        // Each frame adds spinSpeed (3 or -3) to the angle and shrinks zoom by
                        // 0.0075. Going from 1.0 to the 0.01 floor takes about 132 frames, after
                        // which listener.onSelect(8) is called.
                        spinAngle += spinSpeed;
                        zoom -= 0.0075F;
                        if (zoom < 0.01F) {
                            zoom = 0.01F;
                            spinning = false;
                            listener.onSelect(8);
                        } else if (cells != null) {
                            for (int row = cells.length - 1; row >= 0; row--) {
                                for (int col = cells[0].length - 1; col >= 0; col--) {
                                    if (cells[row][col] == null) {
                                        continue;
                                    }
                                    // Rotates each tile about (208, 334) by spinAngle * 80 /
                                    // radius, where radius is scaled by zoom. Tiles nearer the
                                    // centre therefore turn faster, and all tiles speed up as zoom
                                    // shrinks; radius 40 gives twice the angle of radius 80. A
                                    // radius of 0 becomes 0.1 to avoid dividing by zero. The
                                    // position is scaled by zoom, and alpha fades with it.
                                    float x = originX + col * 68 - 208.0F;
                                    float y = originY + row * 68 - 334.0F;
                                    float radius = (float) Math.sqrt(x * x + y * y) * zoom;
                                    if (radius == 0.0F) {
                                        radius = 0.1F;
                                    }
                                    float speed = 80.0F / radius;
                                    float cos = MathUtils.cos(spinAngle * speed);
                                    float sin = MathUtils.sin(speed * spinAngle);
                                    float newX = (cos * x - sin * y) * zoom + 208.0F;
                                    float newY = (sin * x + cos * y) * zoom + 334.0F;
                                    if (cells[row][col].position != null) {
                                        cells[row][col].position.set(newX, newY);
                                        cells[row][col].alpha = zoom;
                                    }
                                }
                            }
                        }
                        break;
                    // Drop-out mode. Each frame, the lowest row that still has a tile with groundY
                    // under 800 gets all such tiles' ground moved 800 lower and set to state 2, so
                    // rows leave bottom first, one per frame. When none remain, it waits until
                    // every tile is at y 810 or lower, then calls onSelect(8).
                    case 2: {
                        boolean handled = false;

                        for (int row = 7; row >= 0 && !handled; row--) {
                            for (int col = 0; col < 7; col++) {
                                Token cell = cells[row][col];
                                if (cell != null && cell.groundY < 800.0F) {
                                    cell.setState(2);
                                    cell.groundY += 800.0F;
                                    handled = true;
                                }
                            }
                        }

                        for (int row = 0; row < 8 && !handled; row++) {
                            for (int col = 0; col < 7
                                    && !handled; col++) {
                                if (cells[row][col] != null
                                       && cells[row][col].position.y < 810.0F) {
                                    handled = true;
                                }
                            }
                        }

                        if (!handled) {
                            spinning = false;
                            listener.onSelect(8);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // Flyers that finish move from flyers to settled. IndexedList.remove takes the
            // previous index to relink the list and returns the index to continue from, so prev
            // only advances when nothing was removed.
            int prev = -1;
            int cursor = flyers.head;
            while (cursor != -1) {
                ParticleEmitter particle = (ParticleEmitter) flyers.get(cursor);
                particle.update();
                if (particle.isDone()) {
                    cursor = flyers.remove(prev, cursor);
                    settled.add(particle);
                } else {
                    prev = cursor;
                    cursor = flyers.next(cursor);
                }
            }

            // Every settled flyer is handled and recycled in the same frame. It fires its parked
            // target by type, removing a plain state-4 tile with a spinning block. prev stays -1
            // because each entry is removed as soon as it is reached.
            boolean merged = false;
            cursor = settled.head;
            while (cursor != -1) {
                ParticleEmitter particle = (ParticleEmitter) settled.get(cursor);
                // Checks that the parked target lies inside the 8 x 7 grid before indexing cells.
                if (particle.emitted >= 0 && particle.emitted < 8 &&
                        particle.lifetimeTicks >= 0 && particle.lifetimeTicks < 7) {
                    int row = particle.emitted;
                    int col = particle.lifetimeTicks;
                    if (cells != null && cells[row][col] != null && !cells[row][col].isHolding()) {
                        Token cell = cells[row][col];
                        if (!cell.isActive() && cell.getState() == 4 && !cell.isHolding()) {
                            SpinningIcon block = ObjectPools.obtainBlock(
                                    cell.position.x + 30.0F,
                                    cell.position.y + 30.0F);
                            sparks.add(block);
                            cell.setStage(16, 0.03F);
                        } else if (cell.getVariant() == 2) {
                            detonate(row, col);
                            cells[row][col].setStage(16, 0.05F);
                        } else if (cell.getVariant() != 1 && cell.getVariant() != 4 &&
                                cell.getVariant() != 5) {
                            if (cell.getVariant() == 3) {
                                clearLine(row, col);
                            } else if (cell.getVariant() == 6) {
                                scatter(row, col);
                            }
                        } else {
                            activate(row, col);
                        }
                        merged = true;
                    }
                }
                cursor = settled.remove(-1, cursor);
                ObjectPools.recycleText(particle);
            }

            // A hit counts as activity for the idle hint and clears any highlight, so update
            // searches for a hint again.
            if (merged) {
                lastActionTime = System.currentTimeMillis();
                clearMarks();
            }

            // In time mode, sound 19 plays once when under 9000 ms remain, and stops if time rises
            // above 9000 again, for example after a detonate adds 5000. At zero, sound 14 plays
            // and onSelect(7) is called; the timeLeft != 0 test keeps this from repeating.
            if (running) {
                if (mode == 0 && timeLeft != 0) {
                    if (timeWarning && timeLeft > 9000) {
                        timeWarning = false;
                        SoundManager.getInstance().stopSpecialEffect();
                    }
                    if (!timeWarning && timeLeft < 9000) {
                        timeWarning = true;
                        SoundManager.getInstance().playEffect(19);
                    }
                    timeLeft = (int) (timeLeft - deltaTime);
                    if (timeLeft <= 0) {
                        timeLeft = 0;
                        SoundManager.getInstance().playEffect(14);
                        listener.onSelect(7);
                        timeWarning = false;
                    }
                } else if (mode == 1 && progress > progressGoal) {
                    GameSettings.addCoins(ScoreTable.pointsForLevel(level));
                    running = false;
                    spinning = true;
                    frenzy = false;
                    spinMode = MathUtils.randomInt(2);
                    switch (spinMode) {
                        case 0:
                        case 1:
                            // The swirl modes set every tile to state 4 and start from full size.
                            // The drop-out mode needs no setup here.
                            spinSpeed = spinMode == 0 ? 3 : -3;
                            zoom = 1.0F;
                            spinAngle = 0.0F;
                            for (int row = 0; row < 8; row++) {
                                for (int col = 0; col < 7; col++) {
                                    Token token = cells[row][col];
                                    if (token != null) {
                                        token.setState(4);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    for (int row = 0; row < 8; row++) {
                        for (int col = 0; col < 7; col++) {
                            cells[row][col].setEffect(0);
                        }
                    }
                    level++;
                    progress = 0;
                    moves = 0;
                    GameSettings.saveProgress(level, 0, 0);
                    listener.onResume();
                }
            }

            // Spinning blocks are removed once their alpha drops below 0; labels, popups, rings
            // and shards are removed when finished or faded. Each object goes back to its own
            // pool.
            int prevSpark = -1;
            int cursorSpark = sparks.head;
            while (cursorSpark != -1) {
                SpinningIcon icon = (SpinningIcon) sparks.get(cursorSpark);
                icon.update(deltaTime);
                if (icon.alpha < 0.0F) {
                    cursorSpark = sparks.remove(prevSpark, cursorSpark);
                    ObjectPools.recycleBlock(icon);
                } else {
                    prevSpark = cursorSpark;
                    cursorSpark = sparks.next(cursorSpark);
                }
            }

            int prevLabel = -1;
            int cursorLabel = labels.head;
            while (cursorLabel != -1) {
                FadingIcon icon = (FadingIcon) labels.get(cursorLabel);
                icon.update(deltaTime);
                if (icon.isFinished()) {
                    cursorLabel = labels.remove(prevLabel, cursorLabel);
                    ObjectPools.recycleIcon(icon);
                } else {
                    prevLabel = cursorLabel;
                    cursorLabel = labels.next(cursorLabel);
                }
            }

            int prevPopup = -1;
            int cursorPopup = popups.head;
            while (cursorPopup != -1) {
                RippleEffect popup = (RippleEffect) popups.get(cursorPopup);
                if (popup.isFinished()) {
                    cursorPopup = popups.remove(prevPopup, cursorPopup);
                    ObjectPools.recycleBatch(popup);
                } else {
                    prevPopup = cursorPopup;
                    cursorPopup = popups.next(cursorPopup);
                }
            }

            for (int i = 0; i < 5; i++) {
                animators[i].update(deltaTime);
            }

            int prevRing = -1;
            int cursorRing = rings.head;
            while (cursorRing != -1) {
                Ring ring = (Ring) rings.get(cursorRing);
                if (ring.isFinished()) {
                    cursorRing = rings.remove(prevRing, cursorRing);
                    ObjectPools.recycleGrid(ring);
                } else {
                    prevRing = cursorRing;
                    cursorRing = rings.next(cursorRing);
                }
            }

            int prevShard = -1;
            int cursorShard = shards.head;
            while (cursorShard != -1) {
                Fragment shard = (Fragment) shards.get(cursorShard);
                if (shard.isFaded()) {
                    cursorShard = shards.remove(prevShard, cursorShard);
                    ObjectPools.recycleSparkle(shard);
                } else {
                    prevShard = cursorShard;
                    cursorShard = shards.next(cursorShard);
                }
            }

            // At most one popup per frame. Subtracting 100 instead of zeroing carries any excess
            // into the following frames, so a long frame is caught up afterwards.
            if (bonusCount > 0) {
                bonusTimer += deltaTime;
                if (bonusTimer > 100L) {
                    bonusCount--;
                    bonusTimer -= 100L;
                    RippleEffect popup = ObjectPools.obtainBatch();
                    popup.setTarget(spawnX, spawnY);
                    popups.add(popup);
                }
            }

            emitter.advance(deltaTime);
            header.update(deltaTime, 480.0F, 800.0F);
            secondaryEmitter.advance(deltaTime);

            // The move search and hints run only during play: in level mode outside the exit
            // animation, and in time mode while time is left. They are skipped entirely while any
            // tile shows the hint highlight, which stays until clearMarks removes it.
            if (running && (!isTimeMode() && !spinning || isTimeMode() && timeLeft > 0)) {
                boolean hintShown = false;
                for (int row = 0; row < 8 && !hintShown; row++) {
                    for (int col = 0; col < 7; col++) {
                        if (cells[row][col] == null || cells[row][col].isHolding()) {
                            continue;
                        }
                        if (cells[row][col].getEffect() == 2) {
                            hintShown = true;
                            break;
                        }
                    }
                }

                if (!hintShown) {
                    if (System.currentTimeMillis() - lastActionTime > 2000L) {
                        idleStall = true;
                    } else {
                        idleStall = false;
                    }

                    // Resets every mark to -1 (unvisited) so each cell is flooded at most once
                    // during the move search.
                    for (int row = 0; row < 8; row++) {
                        for (int col = 0; col < 7; col++) {
                            groupMarks[row][col] = -1;
                        }
                    }

                    // Look for any move left: a special tile or a group of three or more
                    int groupsFound = 0;
                    // Stops at the first move found: a line-clear or scatter tile, or a same-kind
                    // group of three or more. Unlike the tap fill, this fill ignores tile states.
                    for (int row = 0; row < 8 && groupsFound <= 0; row++) {
                        for (int col = 0; col < 7 && groupsFound <= 0; col++) {
                            if (groupMarks[row][col] != -1 ||
                                   cells[row][col] == null || cells[row][col].isHolding()) {
                                continue;
                            }
                            if (cells[row][col].getVariant() == 3 ||
                                    cells[row][col].getVariant() == 6) {
                                groupsFound++;
                                break;
                            }
                            int size = 0;
                            int kind = cells[row][col].getKind();

                            int stackTop = 0;
                            stack[stackTop++] = row * 7 + col;
                            groupMarks[row][col] = kind;

                            while (stackTop > 0) {
                                int cell = stack[--stackTop];
                                size++;
                                int r = cell / 7;
                                int c = cell % 7;

                                for (int dir = 0; dir < 4; dir++) {
                                    int nr = r + neighborOffsets[dir][0];
                                    int nc = c + neighborOffsets[dir][1];
                                    if (nr >= 0 && nr <= 7 && nc >= 0 && nc <= 6 && groupMarks[nr][nc] == -1) {
                                        if (cells[nr][nc] != null && cells[nr][nc].getVariant() != 3 &&
                                                cells[nr][nc].getVariant() != 6 &&
                                                cells[nr][nc].getKind() == kind) {
                                            stack[stackTop++] = nr * 7 + nc;
                                            groupMarks[nr][nc] = kind;
                                        }
                                    }
                                }
                            }

                            if (size <= 2) {
                                continue;
                            }
                            groupsFound++;
                            break;
                        }
                    }

                    // No move left: paint a small shape of one kind so a group exists again
                    if (groupsFound <= 0) {
                        int kind = MathUtils.randomInt(4) + 1;
                        float shape = MathUtils.randomFloat();

                        if (shape < 0.25F) {
                            int col2 = MathUtils.randomInt(4);
                            for (int i = 0; i < 3; i++) {
                                cells[7][col2 + i].setKind(kind);
                            }
                            if (MathUtils.randomBoolean()) {
                                cells[6][col2 + MathUtils.randomInt(2)].setKind(kind);
                            }
                        } else if (shape < 0.5F) {
                            int col2 = MathUtils.randomInt(3);
                            for (int i = 0; i < 4; i++) {
                                cells[7][col2 + i].setKind(kind);
                            }
                            if (MathUtils.randomBoolean()) {
                                cells[6][col2 + MathUtils.randomInt(3)].setKind(kind);
                            } else {
                                cells[6][MathUtils.randomInt(1) + col2].setKind(kind);
                                cells[6][col2 + 2 + MathUtils.randomInt(1)].setKind(kind);
                            }
                        } else if (shape < 0.75F) {
                            int row2 = MathUtils.randomInt(4);
                            int col2 = MathUtils.randomInt(4);
                            for (int i = 0; i < 3; i++) {
                                cells[row2 + i][col2].setKind(kind);
                                if (MathUtils.randomBoolean()) {
                                    cells[row2 + i][col2 + 1].setKind(kind);
                                }
                            }
                        } else {
                            int row2 = MathUtils.randomInt(5) + 1;
                            int col2 = MathUtils.randomInt(4) + 1;
                            switch (MathUtils.randomInt(3)) {
                                case 0:
                                    cells[row2][col2].setKind(kind);
                                    cells[row2 - 1][col2].setKind(kind);
                                    cells[row2][col2 + 1].setKind(kind);
                                    break;
                                case 1:
                                    cells[row2][col2].setKind(kind);
                                    cells[row2 + 1][col2].setKind(kind);
                                    cells[row2][col2 + 1].setKind(kind);
                                    break;
                                case 2:
                                    cells[row2][col2].setKind(kind);
                                    cells[row2 + 1][col2].setKind(kind);
                                    cells[row2][col2 - 1].setKind(kind);
                                    break;
                                case 3:
                                    cells[row2][col2].setKind(kind);
                                    cells[row2 - 1][col2].setKind(kind);
                                    cells[row2][col2 - 1].setKind(kind);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // After a pause without input, highlight a special tile or the first playable group
                    if (idleStall) {
                        for (int row = 0; row < 8; row++) {
                            for (int col = 0; col < 7; col++) {
                                if (cells[row][col] != null && (cells[row][col].getVariant() == 3 ||
                                        cells[row][col].getVariant() == 6)) {
                                    cells[row][col].setEffect(2);
                                    hintShown = true;
                                    break;
                                }
                                groupMarks[row][col] = -1;
                            }
                            if (hintShown) {
                                break;
                            }
                        }

                        if (!hintShown) {
                            // hint starts at 1 and grows for each cell, so each fill's mark
                            // differs from -1 and from every earlier fill. Highlighting one group
                            // therefore never touches another.
                            int hint = 1;
                            search:
                            for (int row = 0; row < 8; row++) {
                                for (int col = 0; col < 7; col++) {
                                    if (groupMarks[row][col] == -1) {
                                        int kind = cells[row][col].getKind();

                                        int stackTop = 0;
                                        stack[stackTop++] = row * 7 + col;
                                        groupMarks[row][col] = hint;
                                        int size = 0;

                                        while (stackTop > 0) {
                                            int cell = stack[--stackTop];
                                            size++;
                                            int r = cell / 7;
                                            int c = cell % 7;

                                            for (int dir = 0; dir < 4; dir++) {
                                                int nr = r + neighborOffsets[dir][0];
                                                int nc = c + neighborOffsets[dir][1];
                                                if (nr >= 0 && nc >= 0 && nr <= 7 && nc <= 6 &&
                                                        groupMarks[nr][nc] == -1 &&
                                                        cells[nr][nc].getKind() == kind) {
                                                    stack[stackTop++] = nr * 7 + nc;
                                                    groupMarks[nr][nc] = hint;
                                                }
                                            }
                                        }

                                        if (size > 2) {
                                            for (int r = 0; r < 8; r++) {
                                                for (int c = 0; c < 7; c++) {
                                                    if (groupMarks[r][c] == hint) {
                                                        cells[r][c].setEffect(2);
                                                    }
                                                }
                                            }
                                        }
                                        if (size > 2) {
                                            break search;
                                        }
                                    }
                                    hint++;
                                }
                            }
                        }
                    }
                }
            }

            // Every tile that is not holding emits trail particles into the header emitter each
            // frame.
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 7; col++) {
                    Token cell = cells[row][col];
                    if (cell != null && !cell.isHolding()) {
                        cell.emitTrail(header, deltaTime);
                    }
                }
            }

            // The frenzy lasts as long as flashTimer (4500 ms when started) and ends once the
            // timer drops below zero.
            if (frenzy) {
                glow.update();
                pulse.update(deltaTime);
                sparkle.update(deltaTime);
                flashTimer = (int) (flashTimer - deltaTime);
                if (flashTimer < 0) {
                    frenzy = false;
                }
            }

            // After a group clear this waits 50 ms. Otherwise cascadeDelay stays at or below zero,
            // and the pass below runs on every frame.
            cascadeDelay -= deltaTime;
            if (cascadeDelay <= 0L) {
                long currentTime = System.currentTimeMillis();
                // Level mode drains 3 moves for each second without a tap, measured from
                // lastMoveTime.
                if (running && !isTimeMode() && !spinning &&
                        currentTime - lastMoveTime > 1000L) {
                    lastMoveTime = currentTime;
                    moves -= 3;
                    if (moves < 0) {
                        moves = 0;
                    }
                }

                // Remove finished tiles, let the rest fall and refill each column from above
                for (int col = 0; col < 7; col++) {
                    int writeRow = 7;
                    for (int row = 7; row >= 0; row--) {
                        Token cell = cells[row][col];
                        if (cell != null && cell.isDone()) {
                            moves++;
                            if (!isTimeMode()) {
                                float x = MathUtils.randomFloat() * 2.0F * 30.0F + cells[row][col].position.x;
                                float y = MathUtils.randomFloat() * 2.0F * 30.0F + cells[row][col].position.y;
                                TweenSprite tween = ObjectPools.obtainRect(x, y);
                                tween.moveTo(x, y, 60 - row * 3);
                                droplets.add(tween);
                            } else if (!frenzy) {
                                // Time mode adds (kind + 1) * 20 per removed tile, doubled by a
                                // frenzy or by the boost window and quadrupled by both. A kind-3
                                // tile gives 80 normally.
                                if (boostActive && timeLeft > timeLimit - 10000) {
                                    score += (cell.getKind() + 1) * 40;
                                } else {
                                    boostActive = false;
                                    score += (cell.getKind() + 1) * 20;
                                }
                            } else if (boostActive && timeLeft > timeLimit - 10000) {
                                score += (cell.getKind() + 1) * 80;
                            } else {
                                boostActive = false;
                                score += (cell.getKind() + 1) * 40;
                            }
                            ObjectPools.recyclePoint(cell);
                            cells[row][col] = null;
                        } else {
                            if (writeRow != row) {
                                cells[writeRow][col] = cells[row][col];
                                cells[writeRow][col].setState(2);
                                cells[writeRow][col].groundY = originY + writeRow * 68;
                                cells[row][col] = null;
                            }
                            writeRow--;
                        }
                    }

                    float columnX = originX + col * 68;
                    for (; writeRow >= 0; writeRow--) {
                        float startY = originY + writeRow * 68 - 400.0F;
                        cells[writeRow][col] = ObjectPools.obtainPoint(columnX, startY);
                        cells[writeRow][col].setState(1);
                        cells[writeRow][col].groundY = startY + 400.0F;
                        cells[writeRow][col].setKind(MathUtils.randomInt(4) + 1);
                    }
                }

                // moves grows by one per removed tile. Past overflowLimit (100) it resets to 0 and
                // a scatter or line-clear special is placed at random.
                if (moves > overflowLimit) {
                    moves = 0;
                    if (MathUtils.randomBoolean()) {
                        spawnSpecial(6);
                    } else {
                        spawnSpecial(3);
                    }
                } else if (moves < 0) {
                    moves = 0;
                }

                float dt = deltaTime * 1.0F / 1000.0F;
                boolean audible = false;

                // Refilled tiles are released at once here, and every tile is updated, not only
                // those in state 2. This relies on the collapse above having filled every slot.
                for (int row = 0; row < 8; row++) {
                    for (int col = 0; col < 7; col++) {
                        Token cell = cells[row][col];
                        if (cell.getState() == 1) {
                            cell.setState(2);
                        }
                        audible |= cells[row][col].update(dt,
                                animators[cells[row][col].getKind() - 1], frameTable);
                    }
                }
                if (audible) {
                    SoundManager.getInstance().playEffect(21);
                }
            }
        }
    }

    public final void setListener(PauseListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new round or level. It restores timeLimit, gives every cell a random tile 700
     * pixels above its home so the tiles fall in, fills the clock and returns to the intro (not
     * stalled, not running). It also empties every effect list and emitter, picks a new sweep
     * pattern, and clears the combo, spin, frenzy and boost. progressGoal grows by level tier;
     * level 15 gives 14 * 40 + 200 = 760. With full, it also zeroes the score and reloads progress
     * and moves from GameSettings.
     */
    public final void reset(boolean full) {
        timeLimit = 60000;

        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 7; col++) {
                float x = originX + col * 68;
                float y = originY + row * 68 - 700.0F;

                if (cells[row][col] == null) {
                    cells[row][col] = ObjectPools.obtainPoint(x, y);
                } else {
                    cells[row][col].reset(x, y);
                }

                cells[row][col].groundY = y + 700.0F;
                cells[row][col].setKind(MathUtils.randomInt(4) + 1);
            }
        }

        timeLeft = timeLimit;
        stalled = false;
        running = false;
        header.count = 0;
        emitter.count = 0;
        secondaryEmitter.count = 0;
        rings.clear();
        popups.clear();
        labels.clear();
        sparks.clear();
        droplets.clear();
        shards.clear();
        flyers.clear();
        settled.clear();
        for (int i = 0; i < 5; i++) {
            animators[i].count = 0;
        }
        patternType = MathUtils.randomInt(3);
        patternDelay = 0;
        combo = 0;
        spinning = false;
        spinAngle = 0.0F;
        zoom = 1.0F;
        if (level < 11) {
            progressGoal = (level - 1) * 50 + 100;
        } else if (level < 21) {
            progressGoal = (level - 1) * 40 + 200;
        } else if (level < 31) {
            progressGoal = (level - 1) * 30 + 400;
        } else if (level < 51) {
            progressGoal = (level - 1) * 20 + 700;
        } else {
            progressGoal = (level - 1) * 10 + 1200;
        }

        if (full) {
            score = 0;
            progress = GameSettings.getEnergy();
            moves = GameSettings.getSuperPower();
        }

        frenzy = false;
        scoreSaved = false;
        boostActive = false;
        timeWarning = false;
    }

    /**
     * Begins play: it enables taps and the clock, and resets the combo clock and the boost. A
     * timeLeft of zero is raised to 1 so that the countdown branch in update, which skips zero,
     * runs.
     */
    public final void start() {
        running = true;
        comboTimer = 0L;
        boostActive = false;
        if (timeLeft == 0) {
            timeLeft = 1;
        }
        if (mode == 0) {
            // In time mode each purchased item applies once: items 1, 2 and 3 place variants 5, 3
            // and 2; item 4 adds 10000 ms to timeLimit and fills the clock; item 5 enables the
            // boost. The shop list is reset afterwards, even when it was null or empty.
            int[] items = GameSettings.getShopItems();
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    switch (items[i]) {
                        case 1:
                            spawnSpecial(5);
                            break;
                        case 2:
                            spawnSpecial(3);
                            break;
                        case 3:
                            spawnSpecial(2);
                            break;
                        case 4:
                            timeLimit += 10000;
                            timeLeft = timeLimit;
                            break;
                        case 5:
                            boostActive = true;
                            break;
                        default:
                            break;
                    }
                }
            }
            GameSettings.resetShopItems();
        }
    }

    /**
     * Stops taps, the clock, hints and the move drain. update still animates tiles and effects.
     */
    public final void pause() {
        running = false;
    }

    /**
     * Only mode 0 counts as time mode. setMode accepts other values, and all of them count as not
     * time mode.
     */
    public final boolean isTimeMode() {
        return mode == 0;
    }
}
