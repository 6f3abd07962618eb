/*
 * Draws a 9x9 puzzle grid through game.solver with a movable cursor, and lets the user move the
 * cursor with keys or start solving with Check or Solve. The state field gates everything: keys
 * and commands act only in state 0, while states 1 and 2 paint a centered "Solving" or
 * "Generating" message over the grid. generate and commandAction change state before starting
 * their threads, so input is blocked as soon as work begins.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PuzzleCanvas extends Canvas implements CommandListener {

    // Ekran
    private int screenHeight = (MelnoVio.GameSettings.screenHeight),
            screenWidth = (MelnoVio.GameSettings.screenWidth);
    GameState game;
    private Command solveCommand, checkCommand;

    // Gry
    public int state = 0;          // 0 - ekran gry, 1 - rozwiązywanie, 2 - generowanie sudoku

    int difficulty = 0;
    private int cursorX = 0, cursorY = 0;
    public int deltaX, deltaY;

    public PuzzleCanvas(GameState game) {
        this.state = 0;
        this.game = game;
        this.checkCommand = new Command("Check", Command.ITEM, 1);
        this.solveCommand = new Command("Solve", Command.ITEM, 1);
        this.addCommand(checkCommand);
        this.addCommand(solveCommand);
        this.setCommandListener(this);
    }

    /**
     * Puts the cursor back on the top-left cell and sets state 2 before repainting and starting
     * the worker, so the generating message shows and input is ignored while it runs.
     */
    public final void generate(int difficulty) {
        this.difficulty = difficulty;
        cursorX = 0;
        cursorY = 0;
        state = 2;
        repaint();
        new WorkerThread(this).start();
    }

    public final void commandAction(Command cmd, Displayable obj) {
        if (state != 0) {
            return;
        }
        // Check and Solve both start the same SolveThread, and state 1 blocks further commands and
        // keys.
        if (cmd == solveCommand || cmd == checkCommand) {
            state = 1;
            new SolveThread(this).start();
        }
    }

    public final void keyPressed(int keyCode) {
        if (state != 0) {
            return;
        }
        if (game.solver == null) {
            return;
        }
        // Clearing the deltas keeps the cursor in place for an unmapped key, though moveCursor and
        // repaint still run.
        deltaX = 0;
        deltaY = 0;
        // Number keys 2/4/6/8 and letter keys t/f/h/b move the cursor
        switch (keyCode) {
            case KEY_NUM2:
            case 't':
                deltaY = -1;
                break;
            case KEY_NUM4:
            case 'f':
                deltaX = -1;
                break;
            case KEY_NUM6:
            case 'h':
                deltaX = 1;
                break;
            case KEY_NUM8:
            case 'b':
                deltaY = 1;
                break;
        }
        moveCursor();
        repaint();
    }

    /**
     * Wraps each coordinate into 0..8. One add or subtract of 9 is enough for deltas from -1 to 1:
     * cursorX 0 with deltaX -1 gives -1, then 8.
     */
    public final void moveCursor() {
        cursorX += deltaX;
        cursorY += deltaY;
        if (cursorX < 0) {
            cursorX += 9;
        }
        if (cursorX >= 9) {
            cursorX -= 9;
        }
        if (cursorY < 0) {
            cursorY += 9;
        }
        if (cursorY >= 9) {
            cursorY -= 9;
        }
    }

    protected final void paint(Graphics g) {
        int width = screenWidth;
        int height = screenHeight;

        game.solver.paint( g, cursorX, cursorY);
        if (state != 0) {
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(font);
            String str = (state == 1) ? " Solving puzzle... " : " Generating puzzle... ";
            int w = font.stringWidth(str);
            int h = font.getHeight();
            // Centers the text. On a 240-pixel-wide screen with a 100-pixel string, x is 120 - 50
            // = 70. The white box extends 4 pixels beyond the text and the green border 2 pixels.
            int x = width / 2 - w / 2;
            int y = height / 2 - h / 2;
            g.setColor(0xffffff);
            g.fillRect(x - 4, y - 4, w + 8, h + 8);
            g.setColor(0x00ff00);
            g.drawRect(x - 2, y - 2, w + 4, h + 4);
            g.setColor(0x000000);
            g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    
}
