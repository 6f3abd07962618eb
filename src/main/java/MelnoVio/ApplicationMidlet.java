/*
 * MIDlet that builds the splash, intro, menu and game screens and switches the display among them.
 * The static ScreenNo records which screen to restore: 0 for start-up, 1 for the menu, 2 for the
 * game. Both startApp and resumeScreen branch on it. Each startApp also prepares a rate-me form
 * and commands. commandAction and checkRateMe keep a visit counter in a record store that ends the
 * prompt once it is rated or dismissed.
 */
package MelnoVio;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplayNavigator;
import unnamed.Strings;

public class ApplicationMidlet extends MIDlet implements CommandListener {
   static String appId = "";
    static String appStore = "";
    private GameEngine splashScreen;
    private SplashCanvas introScreen;
    private MainCanvas menuScreen;
    GameView gameScreen;
    public static int ScreenNo = 0;
    public static ApplicationMidlet instance;
    
    //rate me
    private static String contentId="";
    private static String commentUrl="";
    public static Command RATEME_NOW;
    public static Command RATEME_LATER;
    public static Command RATEME_CANCEL;
    private Strings strings ;
    private Form mainForm = null;
    private int rateCount;
    private DisplayNavigator rateMe = null;
    
    /**
     * Initialilzes Sudoku MIDlet.
     */
    public ApplicationMidlet() {
        // GameSettings copies appId and appStore into final fields when that class first
        // initializes, so these must be set before any code reads GameSettings. getAppProperty
        // gives null for a missing attribute, and that null would then stay for the whole run.
        appId = getAppProperty("App-ID");
        appStore = getAppProperty("App-Store");
        ScreenNo = 0;
        instance = this;
        
        splashScreen = new GameEngine(this);
        introScreen = new SplashCanvas(this);
        menuScreen = new MainCanvas(this);
        gameScreen=new GameView(this);
       
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void iOpenUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    final void exitApp() {
        // MIDP does not call destroyApp after notifyDestroyed, so the cleanup hook runs first
        // here.
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    // GameEngine's outcome: the start animation goes on to the intro, the exit animation ends.
    final void onSuccess() {
        resumeScreen();
    }

    final void onFailure() {
        exitApp();
    }

    final void showMenu() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    /**
     * The game opens on the ad state only once a full-screen ad image has arrived; otherwise it
     * goes straight to the game menu.
     */
    public void StartGameScreen() {
        ScreenNo = 2;
        if (FullScreenAd.adImage != null) {
            GameView.state = GameView.STATE_AD;
        } else {
            GameView.state = GameView.STATE_BOARD;
        }
        gameScreen.startGame();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void gameResume() {
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void gameResumeMenu() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);
    } 

    /**
     * Any ScreenNo other than 1 or 2 shows the intro canvas.
     */
    protected final void resumeScreen() {
        if (ScreenNo == 1) {
            showMenu();
        } else if (ScreenNo == 2) {
            gameResume();
        } else {
            Display.getDisplay(this).setCurrent(introScreen);
        }
    }

    public void constructorMainApp() {

    }

    public void startApp() {
        // startApp runs again on every resume from pause, so the commands, form and URL are
        // rebuilt each time; a missing contentNo puts the text null into the URL.
        contentId=this.getAppProperty("contentNo");
        System.out.println("contentNo"+contentId);
        commentUrl="http://store.ovi.mobi/content/"+contentId+"/comments/add";
        strings=Strings.load(null);        
        RATEME_NOW=new Command(strings.getString("RATE_ME_NOW"),Command.OK,2);
        RATEME_LATER=new Command(strings.getString("RATE_ME_LATER"),Command.CANCEL,3);
        RATEME_CANCEL=new Command(strings.getString("RATE_ME_CANCEL"),Command.CANCEL,4);
        rateMe=new DisplayNavigator(this);
        mainForm = new Form(strings.getString("Majestic Sudoku"));
        mainForm.setCommandListener(this);
        StringItem label=new StringItem(strings.getString("LABEL"), strings.getString("CONTENT"));
        mainForm.append(label);
        rateMe.show(mainForm);
        if (ScreenNo == 0) {
            splashScreen.setActive(true);
            Display.getDisplay(this).setCurrent(splashScreen);
        } else if (ScreenNo == 1) {
            showMenu();
        } else if (ScreenNo == 2) {
            gameResume();
        }
         
    }
    
     public void commandAction(Command command, Displayable displayable) {
        // Rating now counts one visit. It then stores 5 after the request, so checkRateMe's cap
        // holds the count at 5 and the prompt, which shows only at 4, never returns.
        if(command==RATEME_NOW){
            rateCount=readRateCount();
            rateCount++;
            saveRateCount(rateCount);
            rateMe.back();
            try{
                boolean platformRequest = platformRequest(commentUrl);
                saveRateCount(5);
                // platformRequest returns true when the MIDlet must exit before the device can
                // open the URL, so the app ends; otherwise it only pauses.
                if(platformRequest){
                    notifyDestroyed();
                }else{ notifyPaused();}
            }catch (Exception ex){
                // A failed request, such as one with no handler for the URL, shows an error alert
                // for 3 seconds and then returns to mainForm.
                Alert alert=new Alert(strings.getString("RATE_ERROR_TITLE"));
                alert.setString(strings.getString("RATE_ERROR_MESSAGE"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);
                Display.getDisplay(this).setCurrent(alert,mainForm);
            }
        }else if(command==RATEME_LATER || command==RATEME_CANCEL){
            // Dismissing also counts a visit: a prompt shown at 4 leaves the count at 5 here, so
            // later checkRateMe calls stay at 5.
            rateCount=readRateCount();
            rateCount++;
            saveRateCount(rateCount);
            rateMe.back();
        }
    }
    
    /**
     * Counts calls in the record store; the prompt shows only when the new count equals exactly 4,
     * e.g. on the fourth call from a fresh store. The count stops at 5, so its byte never wraps.
     */
    public void checkRateMe(){
        rateCount=readRateCount();
        if (rateCount < 5) rateCount++;
        saveRateCount(rateCount);
        if (rateCount == 4){
            Alert alert=new Alert(strings.getString("RATE_ME_TITLE"));
            alert.setString(strings.getString("RATE_ME_MESSAGE"));
            alert.setCommandListener(this);
            alert.addCommand(RATEME_NOW);
            alert.addCommand(RATEME_CANCEL);
            alert.setTimeout(Alert.FOREVER);
            rateMe.show(alert);
        }
    }
    
    // The rate-me counter is kept as a single byte in the "abcdef" record store.
    private static int readRateCount(){
        int res = 0;

        byte[] data = AboutScreen.readRecord("abcdef");

        if(data != null){
            // The stored byte is sign-extended, which does no harm for counts 0 to 5; readRecord
            // creates a missing store empty, and its null result reads as 0.
            res = data[0];
        }

        return res;
    }
    
    private static void saveRateCount(int rate){
        byte[] data = new byte[1];
        data[0] = (byte)rate;

        Settings.writeRecord("abcdef", data);
    }
}
