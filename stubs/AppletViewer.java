/*
 * Stand-in for a browser's Java plug-in and the JDK's appletviewer (JDK 17 has neither):
 * `java -cp target/classes AppletViewer web/Sim1.html` reads the page's first <applet> tag
 * (code, width, height) and its <param> tags, and runs the applet in a Frame, as a host would.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub{
  private final Map<String, String> params = new HashMap<>();
  private URL documentBase;
  private URL codeBase;

  public static void main(String[] args) throws Exception{
    open(args[0]);
  }

  /* opens the page: the applet shows in its Frame before init() and start(); closing the Frame ends it */
  public static Applet open(String page) throws Exception{
    File file = new File(page).getAbsoluteFile();
    Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>").matcher(Files.readString(file.toPath()));
    if(!tag.find())
      throw new IllegalArgumentException("no <applet> tag in " + page);
    Map<String, String> attributes = attributes(tag.group(1));
    AppletViewer stub = new AppletViewer();
    stub.documentBase = file.toURI().toURL();
    stub.codeBase = file.getParentFile().toURI().toURL();
    Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(tag.group(2));
    while(param.find()){
      Map<String, String> p = attributes(param.group(1));
      stub.params.put(p.get("name").toLowerCase(), p.get("value"));
    }
    Applet applet = (Applet)Class.forName(attributes.get("code")).getDeclaredConstructor().newInstance();
    applet.setStub(stub);
    applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height"))));
    Frame frame = new Frame(attributes.get("code"));
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        applet.stop();
        applet.destroy();
        frame.dispose();
      }
    });
    frame.pack();
    frame.setVisible(true);
    applet.init();
    applet.start();
    return applet;
  }

  private static Map<String, String> attributes(String tag){
    Map<String, String> map = new HashMap<>();
    Matcher m = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|[^\\s>]+)").matcher(tag);
    while(m.find())
      map.put(m.group(1).toLowerCase(), m.group(2).replaceAll("^\"|\"$", ""));
    return map;
  }

  public boolean isActive(){
    // True even before start() and after stop(), unlike appletviewer.
    return true;
  }

  public URL getDocumentBase(){
    return documentBase;
  }

  public URL getCodeBase(){
    return codeBase;
  }

  public String getParameter(String name){
    return params.get(name.toLowerCase());
  }

  public AppletContext getAppletContext(){
    // Gives null, unlike appletviewer, which hands the applet an AppletContext.
    return null;
  }

  /**
   * Ignored here; appletviewer resizes its window.
   */
  public void appletResize(int width, int height){
  }
}
