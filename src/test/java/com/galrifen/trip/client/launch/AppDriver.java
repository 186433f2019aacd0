package com.galrifen.trip.client.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A small "device" on top of Robolectric: starts the manifest's launcher activity with the
 * manifest's permissions granted (as a user would grant them), keeps a back stack, follows
 * startActivity() into the app's own activities and hands startActivityForResult() results back,
 * and takes text commands. Dialogs and popups are searched and dumped above their activity.
 * Must run inside a Robolectric sandbox.
 */
public final class AppDriver {
  private final PrintStream out;
  private final Deque<Entry> stack = new ArrayDeque<>();
  private int toastsShown = ShadowToast.shownToastCount();
  private Bitmap frame;

  private static final class Entry {
    final ActivityController<? extends Activity> controller;
    final int requestCode;

    Entry(ActivityController<? extends Activity> controller, int requestCode) {
      this.controller = controller;
      this.requestCode = requestCode;
    }
  }

  public AppDriver(PrintStream out) {
    this.out = out;
  }

  /** Starts the MAIN/LAUNCHER activity; qualifiers like "w360dp-h640dp-xhdpi" set the screen. */
  public Activity launch(String qualifiers) throws Exception {
    if (qualifiers != null && !qualifiers.isEmpty()) {
      RuntimeEnvironment.setQualifiers(qualifiers);
    }
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo info = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
    if (info.requestedPermissions != null) {
      shadowOf(app).grantPermissions(info.requestedPermissions);
    }
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) {
      throw new IllegalStateException("no MAIN/LAUNCHER activity for " + app.getPackageName());
    }
    out.println("launcher: starting " + intent.getComponent().flattenToShortString());
    start(intent, -1);
    return top();
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.peek().controller.get();
  }

  @SuppressWarnings("unchecked")
  private void start(Intent intent, int requestCode) {
    Class<? extends Activity> cls;
    try {
      cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    Entry previous = stack.peek();
    if (previous != null) previous.controller.pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
    if (previous != null) previous.controller.stop();
    stack.push(new Entry(c, requestCode));
    settle();
  }

  /** Runs posted work, then follows finished activities and newly started ones. */
  private void settle() {
    for (int guard = 0; guard < 50; guard++) {
      shadowOf(Looper.getMainLooper()).idle();
      reportToast();
      boolean changed = false;
      // a screen that finished under the top leaves the stack too
      for (Entry e : new ArrayList<>(stack)) {
        if (e != stack.peek() && e.controller.get().isFinishing()) {
          stack.remove(e);
          e.controller.destroy();
          out.println("launcher: " + e.controller.get().getClass().getSimpleName() + " finished");
        }
      }
      Entry topE = stack.peek();
      if (topE != null && topE.controller.get().isFinishing()) {
        stack.pop();
        Activity done = topE.controller.get();
        ShadowActivity shadow = shadowOf(done);
        topE.controller.pause().stop().destroy();
        out.println("launcher: " + done.getClass().getSimpleName() + " finished");
        Entry below = stack.peek();
        if (below != null) {
          if (topE.requestCode >= 0) {
            shadowOf(below.controller.get())
                .callOnActivityResult(topE.requestCode, shadow.getResultCode(), shadow.getResultIntent());
          }
          below.controller.restart().resume();
        }
        changed = true;
      }
      Activity a = top();
      {
        // Robolectric records each start twice: in the started list and (with its request code,
        // -1 for a plain start) in the for-result list; both are drained in step.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int requestCode = -1;
        ShadowInstrumentation si = shadowOf(InstrumentationRegistry.getInstrumentation());
        for (ShadowActivity.IntentForResult r; started != null
            && (r = ReflectionHelpers.callInstanceMethod(si, "getNextStartedActivityForResult")) != null; ) {
          if (r.intent == started || r.intent.filterEquals(started)) {
            requestCode = r.requestCode;
            break;
          }
        }
        if (started != null) {
          Intent resolved = resolveInApp(started);
          if (resolved != null) {
            out.println("launcher: -> " + resolved.getComponent().getShortClassName());
            if (a != null && ((resolved.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop(resolved, a))) {
              if (deliverToExisting(resolved)) {
                changed = true;
                continue;
              }
            }
            start(resolved, requestCode);
            return;
          }
          out.println("launcher: (intent leaves the app, not followed) " + started);
          changed = true;
        }
      }
      if (!changed) return;
    }
  }

  private boolean singleTop(Intent intent, Activity current) {
    return current.getClass().getName().equals(intent.getComponent().getClassName())
        && launchMode(current) != ActivityInfo.LAUNCH_MULTIPLE;
  }

  private static int launchMode(Activity a) {
    try {
      return a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode;
    } catch (PackageManager.NameNotFoundException e) {
      return ActivityInfo.LAUNCH_MULTIPLE;
    }
  }

  /** An activity already on the stack gets the intent through onNewIntent; those above it finish. */
  private boolean deliverToExisting(Intent intent) {
    List<Entry> entries = new ArrayList<>(stack);
    for (int i = 0; i < entries.size(); i++) {
      Activity a = entries.get(i).controller.get();
      if (a.getClass().getName().equals(intent.getComponent().getClassName())
          && (i == 0 || launchMode(a) != ActivityInfo.LAUNCH_MULTIPLE
              || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
        for (int j = 0; j < i; j++) {
          Entry e = stack.pop();
          e.controller.pause().stop().destroy();
          out.println("launcher: " + e.controller.get().getClass().getSimpleName() + " cleared");
        }
        entries.get(i).controller.newIntent(intent).resume();
        return true;
      }
    }
    return false;
  }

  /** Every toast shown since the last report, a Toast object shown again included. */
  private void reportToast() {
    if (ShadowToast.shownToastCount() > toastsShown) {
      toastsShown = ShadowToast.shownToastCount();
      out.println("launcher: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }
  }

  private Intent resolveInApp(Intent intent) {
    Application app = RuntimeEnvironment.getApplication();
    if (intent.getComponent() != null) {
      return app.getPackageName().equals(intent.getComponent().getPackageName()) ? intent : null;
    }
    ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    if (ri == null || ri.activityInfo == null) return null;
    ActivityInfo ai = ri.activityInfo;
    if (!app.getPackageName().equals(ai.packageName)) return null;
    return new Intent(intent).setClassName(ai.packageName, ai.name);
  }

  /** Executes one command line; returns false on "quit" or when the last screen has closed. */
  public boolean execute(String line) throws Exception {
    String[] p = line.trim().split("\\s+", 3);
    if (p.length == 0 || p[0].isEmpty()) return true;
    out.println("> " + line.trim());
    if (p[0].equals("quit") || p[0].equals("exit")) return false;
    try {
      run(p, line);
    } catch (IllegalArgumentException e) {
      // a view that isn't on screen: said, and the session goes on
      out.println("launcher: " + e.getMessage());
    }
    if (!stack.isEmpty()) frame();
    return !stack.isEmpty();
  }

  private void run(String[] p, String line) throws Exception {
    switch (p[0]) {
      case "help":
        out.println("commands: dump | click <id> | tap <text> | longtap <text> | type <id> <text> | ime <id>"
            + " | scroll <id> | page <pager id> <index> | back | wait <ms> | shot <file.png>"
            + " | open <Activity> [key=value ...] | link <url> | quit");
        break;
      case "dump":
        dump();
        break;
      case "click":
        // Posted work first: ButterKnife re-arms its click debounce through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        view(p[1]).performClick();
        settle();
        break;
      case "tap":
      case "longtap":
        tap(line.trim().split("\\s+", 2)[1], p[0].equals("longtap"));
        break;
      case "ime":
        ime(p[1]);
        break;
      case "scroll":
        scroll(view(p[1]));
        break;
      case "type":
        editText(view(p[1])).setText(p.length > 2 ? p[2] : "");
        settle();
        break;
      case "page":
        View pager = view(p[1]);
        if (pager instanceof android.support.design.widget.TabLayout) {
          ((android.support.design.widget.TabLayout) pager).getTabAt(Integer.parseInt(p[2])).select();
        } else {
          ((android.support.v4.view.ViewPager) pager).setCurrentItem(Integer.parseInt(p[2]));
        }
        settle();
        break;
      case "back":
        back();
        break;
      case "wait":
        waitFor(Long.parseLong(p[1]));
        break;
      case "shot":
        shot(new File(p[1]));
        break;
      case "open":
        open(line.trim());
        break;
      case "link":
        followLink(p[1]);
        settle();
        break;
      default:
        out.println("unknown command: " + line + " (help lists them)");
    }
  }

  /**
   * The back key as a device delivers it: a press through the topmost window (a dialog's first),
   * and the release only while that window is still shown (a closed window gets nothing more).
   */
  private void back() {
    shadowOf(Looper.getMainLooper()).idle();
    View window = roots().get(0);
    long down = SystemClock.uptimeMillis();
    window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
    if (window.isAttachedToWindow()) window.dispatchKeyEvent(new KeyEvent(down, down + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    settle();
  }

  /**
   * What a finger on that shown text does, in the topmost window that shows it: the nearest view
   * at or above the text that takes the touch (clickable or long-clickable) gets the click or the
   * long press, or the row of a list (an AdapterView) gets the item click.
   */
  public void tap(String text, boolean longPress) throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    for (View root : roots()) {
      View shown = withText(root, text);
      if (shown == null) continue;
      for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        if (v.isClickable() || v.isLongClickable()) {
          if (v.isEnabled()) {
            if (!longPress) v.performClick();
            else if (v.isLongClickable()) v.performLongClick();
          }
          break;
        }
        if (v.getParent() instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) v.getParent();
          int position = list.getPositionForView(v);
          long id = list.getItemIdAtPosition(position);
          if (!longPress) list.performItemClick(v, position, id);
          else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, v, position, id);
          }
          break;
        }
      }
      settle();
      return;
    }
    throw new IllegalArgumentException("no view with text \"" + text + "\" on screen");
  }

  private static View withText(View v, String text) {
    if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        View f = withText(g.getChildAt(i), text);
        if (f != null) return f;
      }
    }
    return null;
  }

  /**
   * The keyboard's action key on that field: the action that the field's own imeOptions ask a
   * keyboard for (for a field that asks for none, what the framework tells the keyboard then).
   */
  public void ime(String idName) {
    TextView field = editText(view(idName));
    EditorInfo info = new EditorInfo();
    field.onCreateInputConnection(info);
    field.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    settle();
  }

  /** A finger's swipes up the list until it can scroll no further, so a load-more at the end runs. */
  private void scroll(View list) {
    int x = list.getWidth() / 2;
    int steps = 10;
    for (int swipe = 0; swipe == 0 || (list.canScrollVertically(1) && swipe < 50); swipe++) {
      long down = SystemClock.uptimeMillis();
      float from = list.getHeight() * 0.8f;
      float to = list.getHeight() * 0.2f;
      touch(list, down, down, MotionEvent.ACTION_DOWN, x, from);
      for (int i = 1; i <= steps; i++) {
        touch(list, down, down + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / steps);
      }
      // held still before lifting: no fling
      touch(list, down, down + steps * 20 + 200, MotionEvent.ACTION_MOVE, x, to);
      touch(list, down, down + steps * 20 + 200, MotionEvent.ACTION_UP, x, to);
      settle();
    }
  }

  private static void touch(View v, long downTime, long time, int action, float x, float y) {
    MotionEvent e = MotionEvent.obtain(downTime, time, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  /** A device's frame: each window is laid out and drawn, so what moves on draw (a drawer's slide) goes on. */
  private void frame() {
    for (View root : roots()) {
      if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
      if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
        frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      }
      root.draw(new Canvas(frame));
    }
  }

  /** The view itself, or the first EditText inside it (e.g. a code widget's hidden field). */
  private static EditText editText(View v) {
    if (v instanceof EditText) return (EditText) v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        EditText e = editText(g.getChildAt(i));
        if (e != null) return e;
      }
    }
    return null;
  }

  /** Lets real time pass (network answers, timers), running the main looper as it goes. */
  public void waitFor(long ms) throws InterruptedException {
    long step = 50;
    for (long done = 0; done < ms; done += step) {
      Thread.sleep(step);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
      settle();
      if (!stack.isEmpty()) frame();
    }
  }

  /**
   * A link followed in the page on screen: Robolectric's WebView renders no page to tap, so the
   * URL goes to the page's WebViewClient as a tapped link does, and loads if the client lets it.
   */
  private void followLink(String url) {
    WebView web = null;
    for (View root : roots()) {
      if ((web = webView(root)) != null) break;
    }
    if (web == null) throw new IllegalArgumentException("no web page on screen");
    final Uri uri = Uri.parse(url);
    WebResourceRequest request = new WebResourceRequest() {
      @Override public Uri getUrl() { return uri; }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
    };
    WebViewClient client = shadowOf(web).getWebViewClient();
    if (client == null || !client.shouldOverrideUrlLoading(web, request)) web.loadUrl(url);
  }

  private static WebView webView(View v) {
    if (v instanceof WebView && v.isShown()) return (WebView) v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        WebView w = webView(g.getChildAt(i));
        if (w != null) return w;
      }
    }
    return null;
  }

  /**
   * What `am start` does on a device: opens a screen with string extras key=value (a value in
   * double quotes may hold spaces); a key b.k goes into the Bundle extra b, a whole number as an int.
   */
  private void open(String line) {
    Application app = RuntimeEnvironment.getApplication();
    Matcher m = Pattern.compile("(\\S+?)=\"([^\"]*)\"|(\\S+?)=(\\S*)|\\S+").matcher(line);
    m.find();
    m.find();
    String name = m.group().contains(".") ? m.group()
        : app.getPackageName() + ".ui.activity." + m.group();
    Intent intent = new Intent().setClassName(app.getPackageName(), name);
    while (m.find()) {
      String key = m.group(1) != null ? m.group(1) : m.group(3);
      String value = m.group(1) != null ? m.group(2) : m.group(4);
      if (key == null) continue;
      int dot = key.indexOf('.');
      if (dot < 0) {
        intent.putExtra(key, value);
        continue;
      }
      Bundle b = intent.getBundleExtra(key.substring(0, dot));
      if (b == null) b = new Bundle();
      if (value.matches("-?\\d{1,9}")) b.putInt(key.substring(dot + 1), Integer.parseInt(value));
      else b.putString(key.substring(dot + 1), value);
      intent.putExtra(key.substring(0, dot), b);
    }
    start(intent, -1);
  }

  /** Window roots, topmost first: dialogs and popups above the activity's own window. */
  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    Object wm = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
    List<View> views = ReflectionHelpers.callInstanceMethod(
        org.robolectric.shadow.api.Shadow.extract(wm), "getViews");
    for (int i = views.size() - 1; i >= 0; i--) {
      View v = views.get(i);
      if (!v.isShown() && v.getVisibility() != View.VISIBLE) continue;
      // a window that a screen showed before its own (a dialog from onCreate) stands above it
      int at = roots.size();
      while (at > 0 && !isBase(v) && isBase(roots.get(at - 1))
          && token(v) != null && token(v) == token(roots.get(at - 1))) at--;
      roots.add(at, v);
    }
    View decor = top().getWindow().getDecorView();
    if (!roots.contains(decor)) roots.add(decor);
    return roots;
  }

  private static boolean isBase(View window) {
    return ((WindowManager.LayoutParams) window.getLayoutParams()).type
        == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
  }

  private static android.os.IBinder token(View window) {
    return ((WindowManager.LayoutParams) window.getLayoutParams()).token;
  }

  public View view(String idName) {
    Activity a = top();
    int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
    if (id == 0) throw new IllegalArgumentException("no view with id " + idName + " (no such id)");
    // Several views may carry the id (pager pages, list rows): the first one shown wins.
    List<View> matches = new ArrayList<>();
    for (View root : roots()) collect(root, id, matches);
    for (View v : matches) {
      if (v.isShown()) return v;
    }
    for (View v : matches) {
      if (visible(v)) return v;
    }
    throw new IllegalArgumentException("no view with id " + idName + " on screen");
  }

  private static void collect(View v, int id, List<View> out) {
    if (v.getId() == id) out.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
    }
  }

  private static boolean visible(View v) {
    for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
      if (((View) p).getVisibility() != View.VISIBLE) return false;
    }
    return true;
  }

  public void dump() {
    Activity a = top();
    out.println("screen: " + a.getClass().getName() + " title=" + a.getTitle());
    for (View root : roots()) {
      if (root != a.getWindow().getDecorView()) out.println(" window: " + root.getClass().getSimpleName());
      dump(root, "  ");
    }
  }

  private void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) {
        // id without a name
      }
    }
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) sb.append(" \"").append(t).append('"');
      CharSequence h = ((TextView) v).getHint();
      if ((t == null || t.length() == 0) && h != null && h.length() > 0) sb.append(" hint \"").append(h).append('"');
    }
    sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    out.println(sb);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  public void shot(File file) throws Exception {
    View root = roots().get(0);
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    if (file.getParentFile() != null) file.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(file)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    boolean nativeGraphics = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
    out.println("launcher: wrote " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")"
        + (nativeGraphics ? "" : " - not NATIVE graphics mode, the picture is not real"));
  }
}
