/*
 * Reads launcher project settings from an XML properties resource on the classpath and turns them
 * into a title, https links, a preferences node, up to 20 servers and Swing panels listing up to
 * 20 news or store entries. Every lookup goes through text(), which returns an empty string for a
 * missing key, so absent settings show up as blank values rather than nulls. The static
 * updateServers merges a changed project server list into the user's saved list without
 * overwriting rows the user edited.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class DesktopProject{
private final Properties values=new Properties();
record Server(String name,String address,String category){}
record Entry(String name,String detail,URI url){}
/**
 * A missing resource leaves values empty, so configured() reports false. Malformed XML fails
 * construction with an UncheckedIOException instead.
 */
DesktopProject(Class<?> source){try(var input=source.getResourceAsStream("/desktop-project.xml")){if(input!=null)values.loadFromXML(input);}catch(IOException error){throw new UncheckedIOException("Invalid launcher project configuration",error);}}
String title(){return text("title");}
String subtitle(){return text("subtitle");}
boolean configured(){return !title().isBlank();}
URI forum(URI fallback){return link("forum",fallback);}
URI store(URI fallback){return link("store.url",fallback);}
/**
 * The project id becomes a child node only when it is exactly 32 lowercase hex characters; any
 * other id, including blank, falls back to the shared node at path.
 */
Preferences preferences(Class<?> source,String path){var project=text("project.id");return Preferences.userNodeForPackage(source).node(project.matches("[0-9a-f]{32}")?path+"/"+project:path);}
/**
 * Scans server.1 through server.20 and allows gaps. A slot is kept only when its address is
 * non-blank, while name and category may be blank.
 */
List<Server> servers(){var result=new ArrayList<Server>();for(var i=1;i<=20;i++){var p="server."+i+".";var address=text(p+"address");if(!address.isBlank())result.add(new Server(text(p+"name"),address,text(p+"category")));}return result;}
/**
 * Performs a three-way merge keyed by the column at identityIndex. A saved row follows a project
 * change only if it still equals the previously applied project row, and brand-new project rows
 * are added only while fewer than 20 rows are saved. Example: old project A="x", saved A="x" and
 * B, new project A="y" and C gives saved A="y", B, C; had the user changed A, it would stay as it
 * was.
 */
static void updateServers(Preferences store,List<String> source,int identityIndex){var previous=store.get("project-servers","");var next=String.join("\n",source);if(next.equals(previous))return;var oldSource=serverRows(previous,identityIndex);var newSource=serverRows(next,identityIndex);var currentSaved=serverRows(store.get("servers",""),identityIndex);oldSource.forEach((address,row)->{if(!row.equals(currentSaved.get(address)))return;var replacement=newSource.get(address);if(replacement==null)currentSaved.remove(address);else currentSaved.put(address,replacement);});newSource.forEach((address,row)->{if(!oldSource.containsKey(address)&&currentSaved.size()<20)currentSaved.putIfAbsent(address,row);});store.put("servers",String.join("\n",currentSaved.values()));store.put("project-servers",next);}
/**
 * Splitting with -1 keeps trailing empty columns. Rows that are too short or have a blank identity
 * are dropped, and so is the single blank row that an empty string produces. For a duplicate
 * identity the later row wins but keeps the first row's position.
 */
static private LinkedHashMap<String,String> serverRows(String rows,int identityIndex){var result=new LinkedHashMap<String,String>();for(var row:rows.split("\n")){var columns=row.split("\t",-1);if(columns.length>identityIndex&&!columns[identityIndex].isBlank())result.put(columns[identityIndex],row);}return result;}

/**
 * Builds a dark panel with a heading, a scrolling list of entries and a footer button that hands
 * action to opener. Each entry gets its own button only when it has a valid URL.
 */
JComponent entries(boolean store,LauncherLanguage language,URI action,java.util.function.Consumer<URI> opener){var panel=new JPanel(new BorderLayout(10,10));panel.setBackground(new Color(0x242421));panel.setBorder(BorderFactory.createEmptyBorder(14,16,14,16));panel.add(label(store?localized(language,"Магазин проєкту","Project store"):localized(language,"Новини проєкту","Project news"),19,Color.WHITE),BorderLayout.NORTH);var center=new JPanel();center.setBackground(panel.getBackground());center.setLayout(new BoxLayout(center,BoxLayout.Y_AXIS));var list=entries(store);if(list.isEmpty())center.add(label(store?localized(language,"Товарів ще немає","No products yet"):localized(language,"Новин ще немає","No news yet"),14,Color.LIGHT_GRAY));for(var entry:list){var row=new JPanel(new BorderLayout(9,4));row.setBackground(new Color(0x33332e));row.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));var name=label(entry.name(),15,Color.WHITE);name.setToolTipText(entry.name());row.add(name,BorderLayout.NORTH);if(!entry.detail().isBlank()){var detail=new JTextArea(entry.detail());detail.setEditable(false);detail.setLineWrap(true);detail.setWrapStyleWord(true);detail.setOpaque(false);detail.setForeground(Color.LIGHT_GRAY);row.add(detail,BorderLayout.CENTER);}if(entry.url()!=null){var open=new JButton(store?localized(language,"Відкрити товар","Open product"):localized(language,"Читати","Read"));open.addActionListener(ignored->opener.accept(entry.url()));row.add(open,BorderLayout.EAST);}center.add(row);center.add(Box.createVerticalStrut(6));}var scroll=new JScrollPane(center);scroll.setBorder(BorderFactory.createEmptyBorder());scroll.getVerticalScrollBar().setUnitIncrement(14);panel.add(scroll,BorderLayout.CENTER);var buttons=new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));buttons.setOpaque(false);var footer=new JButton(store?localized(language,"Відкрити магазин","Open store"):localized(language,"Відкрити форум","Open forum"));footer.addActionListener(ignored->opener.accept(action));buttons.add(footer);panel.add(buttons,BorderLayout.SOUTH);return panel;}

/**
 * Store entries show the price as detail and news entries show the description. A null fallback
 * means a missing or rejected URL leaves the entry without a button.
 */
private List<Entry> entries(boolean store){var result=new ArrayList<Entry>();for(var i=1;i<=20;i++){var p=(store?"store.":"news.")+i+".";var name=text(p+"name");if(!name.isBlank())result.add(new Entry(name,text(p+(store?"price":"description")),link(p+"url",null)));}return result;}

/**
 * Accepts only https URIs that have a host and no user info. A blank value parses to a URI with no
 * scheme, and unparsable text throws, so both return fallback.
 */
private URI link(String key,URI fallback){try{var value=URI.create(text(key));return "https".equals(value.getScheme())&&value.getHost()!=null&&value.getUserInfo()==null?value:fallback;}catch(IllegalArgumentException ignored){return fallback;}}
private String text(String key){return values.getProperty(key,"");}
private static String localized(LauncherLanguage selected,String ukrainian,String english){return DesktopGameLanguage.text(selected,ukrainian,english);}
/**
 * The client property is set before the text, so the label shows configured text literally instead
 * of rendering it as HTML.
 */
private static JLabel label(String text,float size,Color color){var result=new JLabel();result.putClientProperty("html.disable",true);result.setText(text);result.setForeground(color);result.setFont(result.getFont().deriveFont(size));return result;}
}
