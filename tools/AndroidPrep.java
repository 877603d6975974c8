// Build helper for compiling/testing an Android app with plain Maven + Robolectric, no Android SDK.
// Run with the JDK's single-file launcher:  java tools/AndroidPrep.java <mode> ...
//
// mode "deps": resolve android-deps.xml with Maven (Gradle-like: highest version of every module wins),
//   download every artifact of the closure, re-publish every AAR's classes.jar (+ libs/*.jar) as
//   <artifactId>-<version>.jar in the local repository (so that Maven can put it on class paths),
//   and write two flat POMs chief.health.android:deps-main:1.0 / deps-test:1.0 (one dependency per
//   module of the closure, exclusions *:*) into the local repository, plus aars.tsv for mode "res".
// mode "res": unpack AAR res/ + manifests, filter what Debian's aapt (framework API 29) can't read,
//   merge manifests, run aapt to a resource apk, write R.java for the app and every library package,
//   and com/android/tools/test_config.properties for Robolectric.
// mode "sources": copy the app's sources to out=, less the files that the excludes= list names (one
//   path a line, relative to the repo root, then a reason; '#' starts a comment).
// mode "bindings": data binding classes from the layouts (see bindings() below).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Dispatches four build modes from one class whose helpers are all static and shared. Mode "deps"
 * fills the local repository and writes aars.tsv, which mode "res" then reads, so "deps" must run
 * first. ALIGN is static state that deps() fills from the spec before any bump() call reads it.
 */
public class AndroidPrep {
  /**
   * Attributes such as android:id are looked up by this namespace URI rather than by prefix, which
   * works because parse() builds namespace-aware documents.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  /**
   * The mode comes from a[0], so at least one argument is required. Every later argument must have
   * the form key=value.
   */
  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 1; i < a.length; i++) {
      int eq = a[i].indexOf('=');
      // The split is at the first '=', so a value may itself contain '=': "mvnArgs=-Dx=y" gives
      // key "mvnArgs" and value "-Dx=y". An argument with no '=' makes substring(0, -1) throw.
      o.put(a[i].substring(0, eq), a[i].substring(eq + 1));
    }
    long t0 = System.currentTimeMillis();
    // Mode names must match exactly. Any other name throws IllegalArgumentException carrying that
    // name.
    if (a[0].equals("deps")) deps(o);
    else if (a[0].equals("res")) res(o);
    else if (a[0].equals("sources")) sources(o);
    else if (a[0].equals("bindings")) bindings(o);
    else throw new IllegalArgumentException(a[0]);
    // The elapsed time covers the whole mode, including any Maven or aapt processes it started.
    log("AndroidPrep " + a[0] + " done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  static void log(String s) { System.out.println("[android-prep] " + s); }

  // ------------------------------------------------------------------------------------ sources
  static void sources(Map<String, String> o) throws Exception {
    // root is made absolute first, so the source paths and the exclude paths resolved from it are
    // all absolute and can be compared directly.
    Path root = Paths.get(o.get("root")).toAbsolutePath();
    Path src = root.resolve(o.get("src"));
    Path out = Paths.get(o.get("out")).toAbsolutePath();
    Set<Path> excluded = new HashSet<>();
    for (String line : Files.readAllLines(root.resolve(o.get("excludes")))) {
      // The line has its '#' comment removed and is trimmed, and only the first
      // whitespace-separated word is kept; the reason after it is dropped. Example:
      // "app/src/X.java needs NDK # later" gives "app/src/X.java". A blank or comment-only line
      // gives "" and is skipped.
      String path = line.replaceAll("#.*", "").trim().split("\\s+")[0];
      // normalize() folds "." and ".." segments so that a listed path matches the normalized
      // walked path.
      if (!path.isEmpty()) excluded.add(root.resolve(path).normalize());
    }
    // The output tree is rebuilt from scratch, so files deleted from src or newly excluded do not
    // linger from an earlier run.
    deleteTree(out);
    int copied = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Matching is by exact normalized path, so only a regular file listed by its own path is
        // left out. A listed directory does not exclude the files inside it.
        if (excluded.contains(f.normalize())) continue;
        // The relative part is taken as a string before resolving it against out, so the mirrored
        // file keeps its place in the tree below out.
        Path t = out.resolve(src.relativize(f).toString());
        Files.createDirectories(t.getParent());
        // No REPLACE_EXISTING is needed here because out was just deleted.
        Files.copy(f, t);
        copied++;
      }
    }
    // The count is of the entries listed in the excludes file, whether or not they exist under
    // src.
    log(copied + " source files copied, " + excluded.size() + " listed as not yet built");
  }

  // ------------------------------------------------------------------------------------ bindings
  // What the Android build's data binding compiler makes, for layouts without expressions: every
  // layout in res= whose root (or, under <merge>, first child) has android:tag="layout/<name>_0" gets
  // <pkg>.databinding.<Name>Binding (abstract; a public final field per view with an id, typed from
  // its tag, and per <include> of a binding layout, typed as that layout's binding; static
  // inflate/bind) and <Name>BindingImpl (finds the views with ViewDataBinding.mapBindings). Classes
  // checked in under src= are kept: for a checked-in Binding only its Impl is made, fed through the
  // Binding's own constructor, whose parameters must all be views of the layout.
  record BView(String field, String type, String id, String include) {}

  /**
   * Reads the options res (resource root), pkg (app package), src (checked-in sources) and out
   * (wiped and refilled).
   */
  static void bindings(Map<String, String> o) throws Exception {
    Path layoutDir = Paths.get(o.get("res")).resolve("layout");
    String pkg = o.get("pkg");
    // Checked-in binding classes are looked for under src, in the package's databinding directory.
    Path checkedIn = Paths.get(o.get("src")).resolve(pkg.replace('.', '/') + "/databinding");
    Path out = Paths.get(o.get("out")).toAbsolutePath();
    deleteTree(out);
    Path dir = out.resolve(pkg.replace('.', '/') + "/databinding");
    Files.createDirectories(dir);
    // A TreeMap makes layouts process in name order, so the output and log are the same on every
    // run. For a <merge> layout the stored element is the merge element itself.
    Map<String, Element> roots = new TreeMap<>();   // binding layouts: name -> element with the tag
    Set<String> merges = new HashSet<>();
    try (Stream<Path> s = Files.list(layoutDir)) {
      for (Path f : s.filter(q -> q.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String name = f.getFileName().toString().replaceAll("\\.xml$", "");
        // For an ordinary layout, tagged stays the root element.
        Element root = parse(f).getDocumentElement(), tagged = root;
        if (root.getTagName().equals("merge")) {
          tagged = null;
          // Under <merge>, text, whitespace and comment nodes are skipped, and the loop stops at
          // the first element child.
          for (Node n = root.getFirstChild(); n != null && tagged == null; n = n.getNextSibling())
            if (n instanceof Element c) tagged = c;
        }
        // The tag must be exactly "layout/" + file name + "_0". For example, activity_main.xml
        // needs android:tag="layout/activity_main_0". A missing attribute reads as "" and does not
        // match.
        if (tagged != null && ("layout/" + name + "_0").equals(tagged.getAttributeNS(ANDROID_NS, "tag"))) {
          roots.put(name, root);
          // merges marks the layouts whose root is <merge>. These get View[] roots and no root
          // field.
          if (root != tagged) merges.add(name);
        }
      }
    }
    int made = 0;
    for (Map.Entry<String, Element> e : roots.entrySet()) {
      // Example: "activity_main" gives the class "ActivityMainBinding".
      String name = e.getKey(), cls = camel(name, true) + "Binding";
      boolean merge = merges.contains(name);
      List<BView> views = new ArrayList<>();
      // A merge layout has no single root view. Otherwise the root element, when it has an id,
      // becomes the field that takes slot 0.
      BView rootView = merge ? null : bindingView(e.getValue(), pkg, roots);
      // isRoot=true skips the element itself, which is either the root handled just above or the
      // <merge> element.
      collectViews(e.getValue(), pkg, roots, views, true);
      Map<String, BView> byField = new LinkedHashMap<>();
      if (rootView != null) byField.put(rootView.field, rootView);
      // Duplicate field names keep their first holder: the root view first, then descendants in
      // document order.
      for (BView v : views) byField.putIfAbsent(v.field, v);
      List<BView> slots = new ArrayList<>(byField.values());
      // slots holds the non-root views in first-seen order. implClass numbers them 1, 2, … in this
      // order.
      if (rootView != null) slots.remove(rootView);
      // constructor parameters of the Binding: the checked-in one's, else the fields sorted by name
      List<String> params;
      Path own = checkedIn.resolve(cls + ".java");
      if (Files.exists(own)) {
        // group(1) takes the text after _localFieldCount and its optional comma, up to the first
        // ')'. That text is the list of view parameters.
        Matcher m = Pattern.compile("protected " + cls + "\\(Object _bindingComponent, View _root,\\s*int _localFieldCount,?([^)]*)\\)")
            .matcher(Files.readString(own));
        if (!m.find()) throw new IllegalStateException(own + ": constructor not found");
        params = new ArrayList<>();
        // Each piece "Type name" contributes its second token. For example, "TextView title" gives
        // "title". A constructor with no view parameters yields one blank piece, which is skipped.
        for (String p : m.group(1).trim().split("\\s*,\\s*")) if (!p.isBlank()) params.add(p.trim().split("\\s+")[1]);
        // Every parameter of a checked-in constructor must name a view of the layout. Otherwise
        // implClass would have no slot to cast from.
        for (String p : params)
          if (!byField.containsKey(p)) throw new IllegalStateException("layout/" + name + ".xml has no view for " + cls + "." + p);
      } else {
        // Without a checked-in class, the parameters are all fields in alphabetical order, the
        // root view included.
        params = new ArrayList<>(new TreeSet<>(byField.keySet()));
        Files.writeString(dir.resolve(cls + ".java"), bindingClass(pkg, name, cls, params, byField));
      }
      // Whether an Impl is generated depends only on whether an Impl is checked in, not on whether
      // the Binding is.
      if (!Files.exists(checkedIn.resolve(cls + "Impl.java")))
        Files.writeString(dir.resolve(cls + "Impl.java"), implClass(pkg, cls, merge, rootView, slots, params, byField));
      // made counts layouts, not the files written.
      made++;
    }
    log(made + " binding layouts, classes in " + out);
  }

  /**
   * Splits on '_', skips empty parts, and uppercases only the first character of each part. When
   * upperFirst is false, the first part is left untouched. Examples: ("main_title", false) gives
   * "mainTitle"; ("list__item_", true) gives "ListItem".
   */
  static String camel(String s, boolean upperFirst) {
    StringBuilder b = new StringBuilder();
    for (String part : s.split("_")) {
      if (part.isEmpty()) continue;
      b.append(b.length() == 0 && !upperFirst ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
    }
    return b.toString();
  }

  /**
   * A tag containing a dot is taken as a class name already. Examples: "TextView" gives
   * "android.widget.TextView", and "ViewStub" gives "android.view.ViewStub".
   */
  static String viewType(String tag) {
    if (tag.contains(".")) return tag;
    if (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
    if (tag.equals("WebView")) return "android.webkit.WebView";
    return "android.widget." + tag;
  }

  /** The field of one element with an id (null for none), typed from its tag or included layout. */
  static BView bindingView(Element el, String pkg, Map<String, Element> roots) {
    // getAttributeNS returns "" when the attribute is absent, so an element without an id falls
    // through to null.
    String id = el.getAttributeNS(ANDROID_NS, "id");
    if (!id.startsWith("@+id/") && !id.startsWith("@id/")) return null;
    // Keeps the text after the first '/'. For example, "@+id/title" gives "title".
    id = id.substring(id.indexOf('/') + 1);
    if (el.getTagName().equals("include")) {
      // The layout attribute of <include> has no namespace. For example, "@layout/row_item" gives
      // "row_item".
      String inc = el.getAttribute("layout").replace("@layout/", "");
      // An include of another binding layout is typed as that layout's Binding class. It also
      // records the layout name, so implClass registers it in sIncludes.
      if (roots.containsKey(inc)) return new BView(camel(id, false), pkg + ".databinding." + camel(inc, true) + "Binding", id, inc);
      // An include of a layout without a binding is exposed only as a plain View.
      return new BView(camel(id, false), "android.view.View", id, null);
    }
    return new BView(camel(id, false), viewType(el.getTagName()), id, null);
  }

  /**
   * Walks depth-first in document order and adds every descendant that has an id. The element it
   * starts on is added only when isRoot is false.
   */
  static void collectViews(Element el, String pkg, Map<String, Element> roots, List<BView> views, boolean isRoot) {
    if (!isRoot) {
      BView v = bindingView(el, pkg, roots);
      if (v != null) views.add(v);
    }
    for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element c) collectViews(c, pkg, roots, views, false);
  }

  /**
   * Emits the abstract Binding source. The fields, constructor parameters and assignments all
   * follow params order, which must match the order implClass uses for its super call. The inflate
   * overloads pass R.layout.<layout> to ViewDataBinding.inflateInternal, and bind casts the result
   * of the inherited bind(component, view, layoutId).
   */
  static String bindingClass(String pkg, String layout, String cls, List<String> params, Map<String, BView> byField) {
    StringBuilder b = new StringBuilder("// Made by tools/AndroidPrep.java (mode \"bindings\") from res/layout/" + layout + ".xml.\n")
        .append("package ").append(pkg).append(".databinding;\n\n")
        .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
        .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
        .append("import androidx.databinding.DataBindingUtil;\nimport androidx.databinding.ViewDataBinding;\n")
        .append("import ").append(pkg).append(".R;\n\n")
        .append("public abstract class ").append(cls).append(" extends ViewDataBinding {\n");
    // byField.get(p) is never null here, because params came from byField's keys.
    for (String p : params) b.append("  @NonNull\n  public final ").append(byField.get(p).type).append(' ').append(p).append(";\n\n");
    b.append("  protected ").append(cls).append("(Object _bindingComponent, View _root, int _localFieldCount");
    for (String p : params) b.append(",\n      ").append(byField.get(p).type).append(' ').append(p);
    b.append(") {\n    super(_bindingComponent, _root, _localFieldCount);\n");
    for (String p : params) b.append("    this.").append(p).append(" = ").append(p).append(";\n");
    b.append("  }\n");
    // r is the layout resource expression that every inflate and bind overload below passes along.
    String r = "R.layout." + layout;
    b.append("\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {\n")
        .append("    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());\n  }\n")
        .append("\n  @NonNull\n  @Deprecated\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {\n")
        .append("    return ViewDataBinding.<").append(cls).append(">inflateInternal(inflater, ").append(r).append(", root, attachToRoot, component);\n  }\n")
        .append("\n  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
        .append("    return inflate(inflater, DataBindingUtil.getDefaultComponent());\n  }\n")
        .append("\n  @NonNull\n  @Deprecated\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {\n")
        .append("    return ViewDataBinding.<").append(cls).append(">inflateInternal(inflater, ").append(r).append(", null, false, component);\n  }\n")
        .append("\n  public static ").append(cls).append(" bind(@NonNull View view) {\n")
        .append("    return bind(view, DataBindingUtil.getDefaultComponent());\n  }\n")
        .append("\n  @Deprecated\n  public static ").append(cls).append(" bind(@NonNull View view, @Nullable Object component) {\n")
        .append("    return (").append(cls).append(") bind(component, view, ").append(r).append(");\n  }\n}\n");
    return b.toString();
  }

  /**
   * Emits the concrete Impl source. The root view, if any, takes slot 0, and slots take 1..n-1, so
   * the bindings array has n entries. Index 0 is reserved even for a merge layout without a root
   * view.
   */
  static String implClass(String pkg, String cls, boolean merge, BView rootView, List<BView> slots, List<String> params,
      Map<String, BView> byField) {
    Map<String, Integer> slotOf = new HashMap<>();
    // Example: a root with id "container" and slots [title, list] gives container=0, title=1,
    // list=2, and n=3.
    if (rootView != null) slotOf.put(rootView.field, 0);
    for (int i = 0; i < slots.size(); i++) slotOf.put(slots.get(i).field, i + 1);
    int n = slots.size() + 1;
    // Includes are taken only from slots, in slot order. This order fixes the order of the three
    // parallel arrays passed to setIncludes.
    List<BView> includes = slots.stream().filter(v -> v.include != null).collect(Collectors.toList());
    // A merge layout inflates into several top-level views, so its Impl constructors take View[].
    // The super call then receives root[0].
    String rootType = merge ? "View[]" : "View";
    StringBuilder b = new StringBuilder("// Made by tools/AndroidPrep.java (mode \"bindings\") from the layout of " + cls + ".\n")
        .append("package ").append(pkg).append(".databinding;\n\n")
        .append("import android.util.SparseIntArray;\nimport android.view.View;\n")
        .append("import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\n")
        .append("import androidx.databinding.DataBindingComponent;\nimport androidx.databinding.ViewDataBinding;\n")
        .append("import ").append(pkg).append(".R;\n\n")
        .append("public class ").append(cls).append("Impl extends ").append(cls).append(" {\n")
        .append("  @Nullable\n  private static final ViewDataBinding.IncludedLayouts sIncludes;\n")
        .append("  @Nullable\n  private static final SparseIntArray sViewsWithIds;\n  static {\n");
    if (includes.isEmpty()) b.append("    sIncludes = null;\n");
    else {
      // All includes are registered under index 0, the root. The three arrays are parallel: layout
      // name, slot index and layout id. Example: include "header" in slot 2 gives {"header"}, {2},
      // {R.layout.header}.
      b.append("    sIncludes = new ViewDataBinding.IncludedLayouts(").append(n).append(");\n")
          .append("    sIncludes.setIncludes(0, new String[] {")
          .append(includes.stream().map(v -> "\"" + v.include + "\"").collect(Collectors.joining(", ")))
          .append("}, new int[] {").append(includes.stream().map(v -> "" + slotOf.get(v.field)).collect(Collectors.joining(", ")))
          .append("}, new int[] {").append(includes.stream().map(v -> "R.layout." + v.include).collect(Collectors.joining(", ")))
          .append("});\n");
    }
    b.append("    sViewsWithIds = new SparseIntArray();\n");
    // Only non-include slots are mapped from view id to slot. mapBindings fills bindings[slot] for
    // each, while included bindings come through sIncludes.
    for (BView v : slots) if (v.include == null) b.append("    sViewsWithIds.put(R.id.").append(v.id).append(", ").append(slotOf.get(v.field)).append(");\n");
    // mDirtyFlags starts with all bits set, and the generated constructor then calls
    // invalidateAll(), which sets it to 1.
    b.append("  }\n\n  private long mDirtyFlags = 0xffffffffffffffffL;\n\n")
        .append("  public ").append(cls).append("Impl(@Nullable DataBindingComponent bindingComponent, @NonNull ").append(rootType).append(" root) {\n")
        .append("    this(bindingComponent, root, mapBindings(bindingComponent, root, ").append(n).append(", sIncludes, sViewsWithIds));\n  }\n\n")
        .append("  private ").append(cls).append("Impl(DataBindingComponent bindingComponent, ").append(rootType).append(" root, Object[] bindings) {\n")
        .append("    super(bindingComponent, root").append(merge ? "[0]" : "").append(", 0");
    // Each argument is cast from bindings[slot of its field]. Every parameter has a slot, because
    // params are keys of byField, and byField holds exactly the root view and the slots.
    for (String p : params) b.append(",\n        (").append(byField.get(p).type).append(") bindings[").append(slotOf.get(p)).append("]");
    b.append(");\n");
    // The layout/<name>_0 tags are cleared from the top-level view or views before setRootTag
    // runs.
    if (merge) b.append("    for (View view : root) view.setTag(null);\n");
    else b.append("    root.setTag(null);\n");
    // The generated binding has no variables: setVariable accepts any id, onFieldChange reports no
    // change, and executeBindings only clears the dirty flags.
    b.append("    setRootTag(root);\n    invalidateAll();\n  }\n\n")
        .append("  @Override\n  public void invalidateAll() {\n    synchronized (this) {\n      mDirtyFlags = 0x1L;\n    }\n    requestRebind();\n  }\n\n")
        .append("  @Override\n  public boolean hasPendingBindings() {\n    synchronized (this) {\n      return mDirtyFlags != 0;\n    }\n  }\n\n")
        .append("  @Override\n  public boolean setVariable(int variableId, @Nullable Object variable) {\n    return true;\n  }\n\n")
        .append("  @Override\n  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n    return false;\n  }\n\n")
        .append("  @Override\n  protected void executeBindings() {\n    synchronized (this) {\n      mDirtyFlags = 0;\n    }\n  }\n}\n");
    return b.toString();
  }

  // ------------------------------------------------------------------------------------ deps
  record Dep(String g, String a, String v, String scope) {
    /**
     * "group:artifact", the key used for every pin and module map in deps mode.
     */
    String ga() { return g + ":" + a; }
  }

  /**
   * Matches a line of verbose dependency:tree output: tree-drawing characters, an optional "(" for
   * omitted nodes, then group:artifact:type[:classifier]:version:scope, with the rest in group 7.
   * Example: "+- androidx.core:core:aar:1.12.0:compile" gives androidx.core, core, aar, (no
   * classifier), 1.12.0, compile, and "".
   */
  static final Pattern TREE_LINE = Pattern.compile(
      "^[|+\\\\\\- ]*\\(?([\\w.\\-]+):([\\w.\\-]+):([\\w\\-]+):(?:([\\w.\\-]+):)?([^:\\s()]+):(compile|runtime|test|provided|system)(.*)$");
  /**
   * Group 3 is the requested range, for example "[1.5.0]". Its brackets are stripped where it is
   * used.
   */
  static final Pattern NO_VERSION = Pattern.compile("No versions available for ([\\w.\\-]+):([\\w.\\-]+):\\w+:(\\S+) within specified range");
  /**
   * Group 1 is the list of request chains, separated by ", ", each of the form "a:b:jar:1.0 ->
   * c:d:aar:[2.0]".
   */
  static final Pattern CONFLICT = Pattern.compile("Could not resolve version conflict among \\[(.*?)\\] ->");

  /**
   * Repeats the tree resolve, raising pins, until a round changes no pin and yields a tree. It
   * then writes the lock, collects one entry per module, downloads them all, converts AARs to
   * jars, and writes aars.tsv and the two flat POMs.
   */
  static void deps(Map<String, String> o) throws Exception {
    Path spec = Paths.get(o.get("spec")).toAbsolutePath();
    Path repo = Paths.get(o.get("repo"));
    Path out = Paths.get(o.get("out")).toAbsolutePath();
    String mvn = o.getOrDefault("mvn", "mvn");
    // mvnArgs is split on whitespace only, so a single extra argument cannot contain spaces.
    List<String> mvnExtra = o.containsKey("mvnArgs") && !o.get("mvnArgs").isBlank()
        ? Arrays.asList(o.get("mvnArgs").trim().split("\\s+")) : List.of();
    Files.createDirectories(out);
    String specText = Files.readString(spec);
    // explicit pins of the spec (dependencyManagement) win over "highest version"
    Map<String, String> fixed = new LinkedHashMap<>();
    Matcher dm = Pattern.compile("<dependencyManagement>(.*?)</dependencyManagement>", Pattern.DOTALL).matcher(specText);
    if (dm.find()) {
      Matcher d = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL).matcher(dm.group(1));
      while (d.find()) {
        // tag() takes the first match inside the block. An entry without a <version> gets null and
        // is not pinned.
        String g = tag(d.group(1), "groupId"), ar = tag(d.group(1), "artifactId"), v = tag(d.group(1), "version");
        // A version with ${...} is filled from the spec's own properties by resolveProps. A
        // property it cannot find stays as the literal ${...} text.
        if (v != null && !v.contains("${")) fixed.put(g + ":" + ar, v);
        else if (v != null) fixed.put(g + ":" + ar, resolveProps(v, specText));
      }
    }
    // <align.GROUP>VERSION</align.GROUP> in the spec's properties: every module of GROUP at VERSION
    Matcher al = Pattern.compile("<align\\.([\\w.\\-]+)>\\s*([^<\\s]+)\\s*</align\\.").matcher(specText);
    while (al.find()) ALIGN.put(al.group(1), resolveProps(al.group(2), specText));
    // Pins start from the spec's own managed versions, which bump() never changes.
    Map<String, String> pins = new TreeMap<>(fixed);
    // start from the previous run's result when the spec is unchanged (saves the resolve rounds)
    Path pinsCache = spec.resolveSibling(spec.getFileName().toString().replaceAll("\\.xml$", "") + ".lock"); // commit it: a lock file
    // The lock's first line must equal this hex hash of the spec text, or the cached pins are
    // ignored.
    String specHash = Integer.toHexString(specText.hashCode());
    if (Files.exists(pinsCache)) {
      List<String> lines = Files.readAllLines(pinsCache);
      if (!lines.isEmpty() && lines.get(0).equals(specHash))
        for (String l : lines.subList(1, lines.size())) { String[] kv = l.split("="); pins.put(kv[0], kv[1]); }
    }
    // nodes holds the tree of the latest successful round. seen gathers, across all rounds, every
    // module that appeared in a tree.
    List<Dep> nodes = null;
    Set<String> seen = new HashSet<>();
    // At most 15 rounds. Each round rewrites the spec with the current pins as
    // dependencyManagement and runs dependency:tree again.
    for (int iter = 1; iter <= 15; iter++) {
      Path work = out.resolve("deps-pinned.xml");
      Files.writeString(work, withPins(specText, pins));
      Path treeFile = out.resolve("tree.txt");
      // The old tree is deleted so that the tree file exists afterwards only when this round's run
      // wrote it.
      Files.deleteIfExists(treeFile);
      List<String> cmd = new ArrayList<>(List.of(mvn, "-B", "-q", "-f", work.toString()));
      cmd.addAll(mvnExtra);
      cmd.addAll(List.of("org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree", "-Dverbose",
          "-DoutputFile=" + treeFile));
      // A failed Maven run is allowed here, because its output is what tells which version to pin
      // next.
      String outText = run(cmd, null, true);
      Map<String, String> newPins = new TreeMap<>(pins);
      Matcher cm = CONFLICT.matcher(outText);
      Matcher nv = NO_VERSION.matcher(outText);
      // No tree and an unmet range: the module is pinned to the range's first bound. For example,
      // "[1.2,2.0)" gives "1.2". bump() may still apply an aligned version or keep a higher pin.
      if (!Files.exists(treeFile) && nv.find()) {
        // a range that the registry cannot meet (e.g. ui-text:[1.5.0]): pin the module to its aligned or a served version
        bump(newPins, fixed, nv.group(1) + ":" + nv.group(2), nv.group(3).replaceAll("[\\[\\]()]", "").split(",")[0]);
      } else if (!Files.exists(treeFile)) {
        // When neither known error appears, nothing can be pinned, so the Maven output is raised
        // as the error.
        if (!cm.find()) throw new IllegalStateException("dependency:tree failed:\n" + outText);
        for (String chain : cm.group(1).split(", ")) {
          // Takes the last "g:a:type:version" of each chain. For example, "x:y:jar:1 ->
          // androidx.core:core:aar:[1.12.0]" gives androidx.core:core at 1.12.0.
          String[] last = chain.substring(chain.lastIndexOf(" -> ") + 4).split(":");
          String v = last[3].replaceAll("[\\[\\]()]", "").split(",")[0];
          bump(newPins, fixed, last[0] + ":" + last[1], v);
        }
      } else {
        // nodes is rebuilt from this round's tree only.
        nodes = new ArrayList<>();
        for (String line : Files.readAllLines(treeFile)) {
          Matcher m = TREE_LINE.matcher(line);
          if (!m.matches()) continue;
          Dep n = new Dep(m.group(1), m.group(2), m.group(5), m.group(6));
          // Every node offers its version, so across all paths the highest one wins, unless the
          // module is fixed or aligned.
          bump(newPins, fixed, n.ga(), n.v());
          // An "omitted for conflict with 1.3.0" note also offers 1.3.0. A "version managed from
          // 1.1.0" note offers the version the POM asked for before management replaced it.
          Matcher other = Pattern.compile("omitted for conflict with ([^)\\s;]+)").matcher(m.group(7));
          if (other.find()) bump(newPins, fixed, n.ga(), other.group(1));
          Matcher managed = Pattern.compile("version managed from \\[?([^)\\s;,\\]]+)").matcher(m.group(7));
          if (managed.find()) bump(newPins, fixed, n.ga(), managed.group(1));
          // seen grows across rounds and limits which POM constraints are applied below.
          seen.add(n.ga());
          // Omitted nodes add their versions but are not kept. A module reached by several paths
          // stays in nodes once per path, and these entries are merged into mods later.
          if (!m.group(7).contains("omitted for")) nodes.add(n);
        }
        // Gradle constraints exported as <dependencyManagement> in the POMs (e.g. androidx same-version groups)
        for (Dep n : nodes) {
          // The POM is read at the newly pinned version. If it has not been downloaded yet, it is
          // skipped this round and looked at again in a later round.
          Path pom = artifact(repo, new Dep(n.g(), n.a(), newPins.getOrDefault(n.ga(), n.v()), n.scope()), "pom");
          if (!Files.exists(pom)) continue;
          Matcher pdm = Pattern.compile("<dependencyManagement>(.*?)</dependencyManagement>", Pattern.DOTALL).matcher(Files.readString(pom));
          if (!pdm.find()) continue;
          Matcher d = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL).matcher(pdm.group(1));
          while (d.find()) {
            String ga = tag(d.group(1), "groupId") + ":" + tag(d.group(1), "artifactId"), v = tag(d.group(1), "version");
            // A constraint is used only for modules already seen in a tree, never for the
            // org.jetbrains.kotlin groups, and only by its first range bound.
            if (v != null && seen.contains(ga) && !tag(d.group(1), "groupId").startsWith("org.jetbrains.kotlin"))
              bump(newPins, fixed, ga, v.replaceAll("[\\[\\]()]", "").split(",")[0]);
          }
        }
      }
      log("resolve round " + iter + ": " + (newPins.equals(pins) ? "stable" : (newPins.size() + " pins")));
      // Both conditions are needed. The reset below leaves nodes null after every round that
      // continues, and a round that reads no tree never sets it, so such a round cannot end the
      // loop.
      if (newPins.equals(pins) && nodes != null) break;
      pins = newPins;
      nodes = null;
    }
    // Reached after 15 rounds without a stable round that produced a tree.
    if (nodes == null) throw new IllegalStateException("dependency versions did not converge");
    // The lock holds the hash line, then the pins sorted by key, one "ga=version" per line.
    Files.writeString(pinsCache, specHash + "\n" + pins.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
        .collect(Collectors.joining("\n")) + "\n");
    // one entry per module: pinned version, strongest scope
    Map<String, Dep> mods = new TreeMap<>();
    // Scopes ordered from strongest to weakest. A module reached with "test" on one path and
    // "compile" on another keeps "compile".
    List<String> order = List.of("compile", "provided", "runtime", "system", "test");
    for (Dep n : nodes) {
      // Modules of the chief.health.android group are skipped; that group is the one used below
      // for the generated POMs.
      if (n.g().equals("chief.health.android")) continue;
      Dep prev = mods.get(n.ga());
      String scope = n.scope();
      if (prev != null && order.indexOf(prev.scope()) < order.indexOf(scope)) scope = prev.scope();
      // The version comes from pins when present, otherwise from the node itself.
      mods.put(n.ga(), new Dep(n.g(), n.a(), pins.getOrDefault(n.ga(), n.v()), scope));
    }
    // real packaging from each POM (already downloaded by the tree)
    Map<String, String> packaging = new HashMap<>();
    List<String> noPom = new ArrayList<>();
    for (Dep n : mods.values()) {
      Path pom = artifact(repo, n, "pom");
      if (!Files.exists(pom)) noPom.add(n.ga() + ":" + n.v());
      // tag() takes the first <packaging> in the POM. When there is none, the module counts as
      // "jar".
      String p = Files.exists(pom) ? tag(Files.readString(pom), "packaging") : null;
      packaging.put(n.ga(), p == null ? "jar" : p);
    }
    // Any module without a served POM stops the run here, listing each missing
    // group:artifact:version.
    if (!noPom.isEmpty())
      throw new IllegalStateException("POM not served for " + noPom + " - pick versions the registry has (pin them in android-deps.xml)");
    // download everything in one flat resolve
    StringBuilder flat = new StringBuilder(header("chief.health.android", "flat-download"));
    for (Dep n : mods.values()) {
      String p = packaging.get(n.ga());
      if (p.equals("pom")) continue;
      // Packagings other than aar and pom, such as "bundle", are requested with type jar.
      flat.append(dep(n, p.equals("aar") ? "aar" : "jar", null));
    }
    flat.append("  </dependencies>\n</project>\n");
    Path flatPom = out.resolve("flat-download.xml");
    Files.writeString(flatPom, flat);
    List<String> cmd = new ArrayList<>(List.of(mvn, "-B", "-q", "-f", flatPom.toString()));
    cmd.addAll(mvnExtra);
    cmd.add("org.apache.maven.plugins:maven-dependency-plugin:3.6.1:resolve");
    // With allowFail false, a failed download aborts the run with Maven's output.
    run(cmd, null, false);
    // re-publish AAR classes as jars
    StringBuilder tsv = new StringBuilder();
    int converted = 0;
    for (Dep n : mods.values()) {
      if (!packaging.get(n.ga()).equals("aar")) continue;
      Path aar = artifact(repo, n, "aar");
      Path jar = artifact(repo, n, "jar");
      // The jar is rebuilt when it is missing or older than its AAR, so a re-downloaded AAR
      // replaces an earlier conversion.
      if (!Files.exists(jar) || Files.getLastModifiedTime(jar).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        aarToJar(aar, jar);
        converted++;
      }
      // Columns are group, artifact, version, scope and AAR path, which res() reads back as f[0]
      // through f[4].
      tsv.append(n.g()).append('\t').append(n.a()).append('\t').append(n.v()).append('\t')
          .append(n.scope()).append('\t').append(aar).append('\n');
    }
    Files.writeString(out.resolve("aars.tsv"), tsv);
    // flat POMs for the app
    for (String which : List.of("main", "test")) {
      StringBuilder sb = new StringBuilder(header("chief.health.android", "deps-" + which));
      for (Dep n : mods.values()) {
        boolean isTest = n.scope().equals("test");
        if (n.scope().equals("provided") || n.scope().equals("system")) continue;
        // Skips a module when the POM being written is main and the module is test, or when the
        // POM is test and the module is not test.
        if (which.equals("main") == isTest) continue;
        if (packaging.get(n.ga()).equals("pom")) continue;
        sb.append(dep(n, "jar", "compile"));
      }
      sb.append("  </dependencies>\n</project>\n");
      // The path follows the local repository layout, so Maven can resolve
      // chief.health.android:deps-<which>:1.0 from it. A copy is also written to out.
      Path pom = repo.resolve("chief/health/android/deps-" + which + "/1.0/deps-" + which + "-1.0.pom");
      Files.createDirectories(pom.getParent());
      Files.writeString(pom, sb);
      Files.writeString(out.resolve("deps-" + which + ".pom"), sb);
    }
    // Each aars.tsv line is one AAR, so the line count is the AAR count.
    log(mods.size() + " modules, " + tsv.toString().lines().count() + " AARs (" + converted + " converted to jars)");
  }

  /**
   * Maps a group id to the single version all its modules must take. deps() fills it, and bump()
   * reads it.
   */
  static final Map<String, String> ALIGN = new HashMap<>();

  /**
   * Fixed modules are never changed, and aligned groups always get the aligned version. Otherwise
   * the higher version wins. Example: with core at 1.9.0, offering 1.12.0 raises it, and a later
   * offer of 1.10.0 leaves 1.12.0.
   */
  static void bump(Map<String, String> pins, Map<String, String> fixed, String ga, String v) {
    if (fixed.containsKey(ga)) return;
    // The group is the part of ga before the first ':', so ga must contain ':'.
    String aligned = ALIGN.get(ga.substring(0, ga.indexOf(':')));
    if (aligned != null) { pins.put(ga, aligned); return; }
    String cur = pins.get(ga);
    if (cur == null || compareVersions(v, cur) > 0) pins.put(ga, v);
  }

  /**
   * Replaces each ${name} with the first <name>value</name> in text. For example,
   * "${kotlin.version}" becomes "1.9.22" when text has <kotlin.version>1.9.22</kotlin.version>.
   * quoteReplacement keeps any '$' or '\' in the value literal.
   */
  static String resolveProps(String v, String text) {
    Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(v);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String val = tag(text, m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(val == null ? m.group() : val));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Each pin is written twice, with type jar and with type aar, because a managed entry only
   * applies to dependencies of the same type.
   */
  static String withPins(String spec, Map<String, String> pins) {
    StringBuilder mg = new StringBuilder();
    for (var e : pins.entrySet()) {
      String[] ga = e.getKey().split(":");
      for (String type : List.of("jar", "aar"))
        mg.append("      <dependency><groupId>").append(ga[0]).append("</groupId><artifactId>").append(ga[1])
            .append("</artifactId><version>").append(e.getValue()).append("</version><type>").append(type)
            .append("</type></dependency>\n");
    }
    // The whole existing section is replaced. pins starts from fixed, which came from that
    // section, so those managed versions are written back.
    if (spec.contains("<dependencyManagement>")) {
      // replace the whole management section: pins contain the spec's own entries
      return spec.replaceFirst("(?s)<dependencyManagement>.*?</dependencyManagement>",
          Matcher.quoteReplacement("<dependencyManagement>\n    <dependencies>\n" + mg + "    </dependencies>\n  </dependencyManagement>"));
    }
    // Without a management section, one is inserted before the first "<dependencies>" in the spec
    // text.
    return spec.replaceFirst("<dependencies>", Matcher.quoteReplacement(
        "<dependencyManagement>\n    <dependencies>\n" + mg + "    </dependencies>\n  </dependencyManagement>\n  <dependencies>"));
  }

  /**
   * Leaves <dependencies> open; callers append dep() lines and then close both the list and the
   * project.
   */
  static String header(String g, String a) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- generated by tools/AndroidPrep.java -->\n"
        + "<project xmlns=\"http://maven.apache.org/POM/4.0.0\">\n  <modelVersion>4.0.0</modelVersion>\n"
        + "  <groupId>" + g + "</groupId>\n  <artifactId>" + a + "</artifactId>\n  <version>1.0</version>\n"
        + "  <packaging>pom</packaging>\n  <dependencies>\n";
  }

  /**
   * Exclusions *:* stop each entry from pulling in transitive dependencies. A null scope writes no
   * <scope>, and Maven then uses compile.
   */
  static String dep(Dep n, String type, String scope) {
    return "    <dependency><groupId>" + n.g() + "</groupId><artifactId>" + n.a() + "</artifactId><version>" + n.v()
        + "</version><type>" + type + "</type>" + (scope == null ? "" : "<scope>" + scope + "</scope>")
        + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n";
  }

  /**
   * Follows the local repository layout. Example: androidx.core:core:1.12.0 with "pom" gives
   * androidx/core/core/1.12.0/core-1.12.0.pom.
   */
  static Path artifact(Path repo, Dep n, String ext) {
    return repo.resolve(n.g().replace('.', '/')).resolve(n.a()).resolve(n.v()).resolve(n.a() + "-" + n.v() + "." + ext);
  }

  /**
   * Returns the trimmed text of the first <t>…</t> with no nested element inside, or null. A tag
   * written with attributes does not match.
   */
  static String tag(String xml, String t) {
    Matcher m = Pattern.compile("<" + Pattern.quote(t) + ">\\s*([^<]*?)\\s*</" + Pattern.quote(t) + ">").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  /**
   * Compares the pieces split on '.' and '-'. Numeric pieces compare as BigInteger, so long
   * numbers cannot overflow. A number ranks above text, and text compares case-insensitively.
   * Examples: "1.10.0" > "1.9.0"; "1.0.0-rc01" > "1.0.0-beta02" because "rc01" > "beta02".
   */
  static int compareVersions(String x, String y) {
    String[] p = x.split("[.\\-]"), q = y.split("[.\\-]");
    for (int i = 0; i < Math.max(p.length, q.length); i++) {
      String s = i < p.length ? p[i] : "", t = i < q.length ? q[i] : "";
      boolean sn = s.matches("\\d+"), tn = t.matches("\\d+");
      int c;
      if (sn && tn) c = new java.math.BigInteger(s).compareTo(new java.math.BigInteger(t));
      else if (s.isEmpty()) c = tn ? -1 : 1;      // 1.0 < 1.0.1 ; 1.0 > 1.0-alpha
      else if (t.isEmpty()) c = sn ? 1 : -1;
      else if (sn) c = 1;
      else if (tn) c = -1;
      else c = s.compareToIgnoreCase(t);
      if (c != 0) return c;
    }
    return 0;
  }

  static void aarToJar(Path aar, Path jar) throws IOException {
    Set<String> seen = new HashSet<>();
    // The jar is built under a .tmp name and moved into place only after the zip is closed, so a
    // failure leaves any previous jar untouched.
    Path tmp = jar.resolveSibling(jar.getFileName() + ".tmp");
    try (ZipFile z = new ZipFile(aar.toFile());
         ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(tmp))) {
      // The inner jars are read in the order of the AAR's entries, which decides which copy of a
      // duplicate name is kept.
      List<ZipEntry> inner = z.stream().filter(e -> e.getName().equals("classes.jar")
          || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))).collect(Collectors.toList());
      for (ZipEntry ie : inner) {
        try (ZipInputStream zi = new ZipInputStream(z.getInputStream(ie))) {
          for (ZipEntry e; (e = zi.getNextEntry()) != null; ) {
            if (e.isDirectory() || !seen.add(e.getName())) continue;
            zo.putNextEntry(new ZipEntry(e.getName()));
            // transferTo stops at the end of the current entry, because ZipInputStream ends each
            // entry's stream there.
            zi.transferTo(zo);
            zo.closeEntry();
          }
        }
      }
      // An AAR without classes still gets one marker entry, since closing a java.util.zip
      // ZipOutputStream with no entries throws ZipException.
      if (seen.isEmpty()) { zo.putNextEntry(new ZipEntry("META-INF/EMPTY-AAR")); zo.closeEntry(); }
    }
    Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * stderr is merged into stdout and read to the end before waitFor, so the child cannot stall on
   * a full pipe. With allowFail, the output is returned whatever the exit code.
   */
  static String run(List<String> cmd, Path dir, boolean allowFail) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (dir != null) pb.directory(dir.toFile());
    Process p = pb.start();
    String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0 && !allowFail) throw new IllegalStateException("command failed (" + rc + "): " + cmd + "\n" + text);
    return text;
  }

  // ------------------------------------------------------------------------------------ res
  record Aar(String g, String a, String v, String scope, Path file, Path dir, String pkg) {}

  /**
   * Unpacks each AAR listed in aars.tsv and rewrites its resources for aapt v1 and the framework.
   * It merges the library <application> children into the app manifest, runs aapt once over all
   * resource dirs, writes R.java for the app and for each library package, and writes
   * Robolectric's config.
   */
  static void res(Map<String, String> o) throws Exception {
    Path tsv = Paths.get(o.get("aars"));
    Path manifest = Paths.get(o.get("manifest"));
    // resDirs and assetDirs are comma-separated. Blank items and paths that are not directories
    // are dropped without a message.
    List<Path> appRes = Arrays.stream(o.getOrDefault("resDirs", "").split(",")).filter(s -> !s.isBlank())
        .map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
    List<Path> appAssets = Arrays.stream(o.getOrDefault("assetDirs", "").split(",")).filter(s -> !s.isBlank())
        .map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
    Path out = Paths.get(o.get("out")).toAbsolutePath();
    Path gen = Paths.get(o.get("gen")).toAbsolutePath();
    Path testRes = Paths.get(o.get("testResources")).toAbsolutePath();
    String aapt = o.getOrDefault("aapt", "aapt");
    Path framework = Paths.get(o.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    int maxApi = Integer.parseInt(o.getOrDefault("maxApi", "29"));
    // aapt and the framework apk are checked, and installed if needed, before anything is deleted
    // or unpacked.
    ensureAapt(aapt, framework);

    // The unpack and generated-source dirs are wiped, so the filters below always work on fresh
    // copies.
    deleteTree(out.resolve("aars"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Set<String> knownAndroidAttrs = frameworkAttrs(aapt, framework);
    // unpack
    List<Aar> aars = new ArrayList<>();
    for (String line : Files.readAllLines(tsv)) {
      if (line.isBlank()) continue;
      String[] f = line.split("\t");
      // One directory per module, named "group+artifact".
      Path dir = out.resolve("aars").resolve(f[0] + "+" + f[1]);
      Files.createDirectories(dir);
      String pkg = null;
      try (ZipFile z = new ZipFile(f[4])) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Only res/, assets/, the manifest and R.txt are extracted; everything else in the AAR
          // is left out.
          if (!(n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")))
            continue;
          Path target = dir.resolve(n);
          Files.createDirectories(target.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
      Path am = dir.resolve("AndroidManifest.xml");
      // pkg stays null without a manifest, and is "" when the manifest has no package attribute.
      // Both cases skip the library's R class below.
      if (Files.exists(am)) pkg = parse(am).getDocumentElement().getAttribute("package");
      aars.add(new Aar(f[0], f[1], f[2], f[3], Paths.get(f[4]), dir, pkg));
    }
    // filter library resources for the old aapt / API-29 framework
    Map<String, Integer> dropped = new TreeMap<>();
    for (Aar aar : aars) {
      Path r = aar.dir().resolve("res");
      // filterRes edits the unpacked copies in place and counts every removal in dropped.
      if (Files.isDirectory(r)) filterRes(r, knownAndroidAttrs, maxApi, dropped);
    }
    if (!dropped.isEmpty()) log("dropped for aapt/API " + maxApi + ": " + dropped);
    // merged manifest
    Document app = parse(manifest);
    String appPkg = app.getDocumentElement().getAttribute("package");
    // A missing <application> in the app manifest is created, so library components have somewhere
    // to go.
    Element appApp = child(app.getDocumentElement(), "application");
    if (appApp == null) {
      appApp = app.createElement("application");
      app.getDocumentElement().appendChild(appApp);
    }
    for (Aar aar : aars) {
      Path am = aar.dir().resolve("AndroidManifest.xml");
      if (!Files.exists(am)) continue;
      Element libApp = child(parse(am).getDocumentElement(), "application");
      if (libApp == null) continue;
      // Only the children of each library's <application> are merged; the other elements of
      // library manifests are not taken.
      mergeChildren(appApp, libApp, appPkg);
    }
    Path merged = out.resolve("AndroidManifest.xml");
    Files.createDirectories(out);
    writeXml(app, merged);
    // aapt
    Path apk = out.resolve("resources.ap_");
    Path rgen = out.resolve("aapt-gen");
    deleteTree(rgen);
    Files.createDirectories(rgen);
    // -J together with --output-text-symbols makes aapt write R.java and R.txt into rgen. Whether
    // R.txt exists is what decides success below.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--no-crunch", "--auto-add-overlay",
        "-M", merged.toString(), "-I", framework.toString(), "-F", apk.toString(),
        "-J", rgen.toString(), "--output-text-symbols", rgen.toString(), "--min-sdk-version", "21",
        "--target-sdk-version", "35"));
    // The app's -S dirs come before every library's.
    for (Path p : appRes) { cmd.add("-S"); cmd.add(p.toAbsolutePath().toString()); }
    for (Aar aar : aars) {
      Path r = aar.dir().resolve("res");
      if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
    }
    // aapt takes one -A; library and app assets are merged into one dir (app files win)
    Path libAssets = out.resolve("assets");
    deleteTree(libAssets);
    for (Aar aar : aars) {
      Path as = aar.dir().resolve("assets");
      if (Files.isDirectory(as)) copyTree(as, libAssets);
    }
    for (Path p : appAssets) copyTree(p.toAbsolutePath(), libAssets);
    if (Files.isDirectory(libAssets)) { cmd.add("-A"); cmd.add(libAssets.toString()); }
    String aaptOut = run(cmd, null, true);
    // Success is judged by R.txt existing rather than by the exit code, which run() was told to
    // ignore.
    if (!Files.exists(rgen.resolve("R.txt"))) throw new IllegalStateException("aapt failed:\n" + String.join(" ", cmd) + "\n" + aaptOut);
    // Only the first 20 lines of aapt's warnings are logged.
    if (!aaptOut.isBlank()) log("aapt said:\n" + aaptOut.lines().limit(20).collect(Collectors.joining("\n")));
    // R classes
    Map<String, String> symbols = new LinkedHashMap<>(); // "type name" -> full R.txt line
    for (String l : Files.readAllLines(rgen.resolve("R.txt"))) {
      String[] p = l.split(" ", 4);
      if (p.length == 4) symbols.put(p[1] + " " + p[2], l);
    }
    // The app's R gets every symbol aapt produced.
    writeR(gen, appPkg, new ArrayList<>(symbols.values()));
    Map<String, LinkedHashSet<String>> byPkg = new TreeMap<>();
    for (Aar aar : aars) {
      Path rtxt = aar.dir().resolve("R.txt");
      // Libraries without a package, with the app's own package, or without R.txt get no R class
      // of their own.
      if (aar.pkg() == null || aar.pkg().isEmpty() || aar.pkg().equals(appPkg) || !Files.exists(rtxt)) continue;
      for (String l : Files.readAllLines(rtxt)) {
        String[] p = l.split(" ", 4);
        // A library's R lists only the names in its own R.txt. The values come from aapt's R.txt,
        // so the ids match the built apk.
        if (p.length == 4) byPkg.computeIfAbsent(aar.pkg(), k -> new LinkedHashSet<>()).add(p[1] + " " + p[2]);
      }
    }
    int missing = 0;
    List<String> missingNames = new ArrayList<>();
    for (var e : byPkg.entrySet()) {
      List<String> lines = new ArrayList<>();
      for (String key : e.getValue()) {
        String l = symbols.get(key);
        // A styleable index for an android: attribute removed by filterRes is missing from aapt's
        // output. Example: "styleable Widget_android_lineHeight" takes the value of
        // "Widget_lineHeight" under its own name.
        if (l == null && key.startsWith("styleable ") && key.contains("_android_")) {
          // attribute dropped from a styleable (unknown to API 29): alias to the app-namespace twin if any
          String alias = symbols.get(key.replace("_android_", "_"));
          if (alias != null) {
            String[] p = alias.split(" ", 4);
            l = p[0] + " " + p[1] + " " + key.substring(key.indexOf(' ') + 1) + " " + p[3];
          } else {
            // With no twin, the index is set to 9999, so the symbol still exists and the library
            // compiles.
            l = "int styleable " + key.substring(key.indexOf(' ') + 1) + " 9999";
          }
        }
        // Other missing symbols are left out of the library R. All are counted, but at most 30 are
        // named in the log.
        if (l == null) { missing++; if (missingNames.size() < 30) missingNames.add(e.getKey() + ":" + key); continue; }
        lines.add(l);
      }
      writeR(gen, e.getKey(), lines);
    }
    if (missing > 0) log(missing + " library R symbols not produced by aapt (left out), e.g. " + missingNames);
    // Robolectric build-system API config
    Path cfg = testRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + merged + "\nandroid_resource_apk=" + apk
        + "\nandroid_custom_package=" + appPkg + "\n");
    log(aars.size() + " AARs, " + byPkg.size() + " library R classes + " + appPkg + ".R, apk " + apk);
  }

  /**
   * Installs aapt and the framework package with apt-get when aapt cannot report its version or
   * the framework apk is missing. The second install attempt runs only after an apt-get update.
   */
  static void ensureAapt(String aapt, Path framework) throws Exception {
    boolean ok = Files.exists(framework);
    try { run(List.of(aapt, "version"), null, false); } catch (Exception e) { ok = false; }
    if (ok) return;
    log("aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res");
    run(List.of("bash", "-c", "(apt-get install -y aapt android-framework-res || (apt-get update && apt-get install -y aapt android-framework-res))"), null, false);
  }

  /**
   * Collects every name that follows "android:attr/" in aapt's dump of the framework. These are
   * the android: attributes the framework defines.
   */
  static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
    Set<String> s = new HashSet<>();
    Matcher m = Pattern.compile("android:attr/([\\w.]+)").matcher(run(List.of(aapt, "dump", "resources", framework.toString()), null, false));
    while (m.find()) s.add(m.group(1));
    return s;
  }

  /**
   * Matches a directory whose name ends in -vNN, such as "values-v31" or "values-night-v31", which
   * both give 31.
   */
  static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");
  /**
   * Matches one android: attribute with its leading whitespace and quoted value, such as `
   * android:lineBreakWordStyle="phrase"`, so removing it leaves no stray space.
   */
  static final Pattern ANDROID_ATTR_USE = Pattern.compile("\\s+android:([\\w]+)\\s*=\\s*\"[^\"]*\"");

  static void filterRes(Path res, Set<String> known, int maxApi, Map<String, Integer> dropped) throws IOException {
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
    // aapt2 macros (<macro name="x">value</macro>, used as @macro/x): aapt v1 has none, so put each value in its place
    Map<String, String> macros = new HashMap<>();
    // Macros from every values* directory are gathered before any file is rewritten, because a
    // file may use a macro defined in another file.
    for (Path d : dirs) {
      if (!d.getFileName().toString().startsWith("values")) continue;
      try (Stream<Path> s = Files.list(d)) {
        for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
          // A macro is found only when its value is plain text without nested tags.
          Matcher mm = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>\\s*([^<]*?)\\s*</macro>").matcher(Files.readString(f));
          while (mm.find()) macros.put(mm.group(1), mm.group(2));
        }
      }
    }
    for (Path d : dirs) {
      Matcher m = API_QUALIFIER.matcher(d.getFileName().toString());
      // A whole directory qualified above maxApi is deleted and counted as "dir -vNN".
      if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
        dropped.merge("dir -v" + m.group(1), 1, Integer::sum);
        deleteTree(d);
        continue;
      }
      List<Path> files;
      try (Stream<Path> s = Files.list(d)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
      for (Path f : files) {
        String x = Files.readString(f), y = x;
        // Up to four passes let macros that refer to other macros expand. An unknown macro is left
        // as written, and the loop ends early once no "@macro/" remains.
        for (int i = 0; i < 4 && y.contains("@macro/"); i++) {
          Matcher mu = Pattern.compile("@macro/([\\w.]+)").matcher(y);
          StringBuilder sb = new StringBuilder();
          while (mu.find()) mu.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mu.group(1), mu.group())));
          mu.appendTail(sb);
          y = sb.toString();
        }
        if (d.getFileName().toString().startsWith("values")) {
          // a format given again for a framework attr in a declare-styleable: aapt v1 calls it defined twice
          // a percentage dimen (aapt2 takes it as a fraction)
          y = y.replaceAll("<dimen name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          // The format is removed only when it is written before name, which is the order this
          // pattern expects.
          y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");
          // <attr name="android:foo"/> in declare-styleable, <item name="android:foo"> in styles
          y = replaceUnknown(y, Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>"), known, dropped);
          // A style item for an unknown android: attribute is removed together with its value.
          y = replaceUnknown(y, Pattern.compile("(?s)<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)"), known, dropped);
          // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
          y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
          // aapt2-only tags
          y = replaceUnknown(y, Pattern.compile("(?s)<(macro|overlayable|staging-public-group|staging-public-group-final)\\b.*?</\\1>()"), null, dropped);
        } else {
          // In layouts, drawables and the other non-values dirs, android: attributes unknown to
          // the framework are stripped.
          y = replaceUnknown(y, ANDROID_ATTR_USE, known, dropped);
          // aapt2 accepts a reference to an id that only a later file declares; aapt v1 wants it declared
          y = y.replace("\"@id/", "\"@+id/");
        }
        // A file is rewritten only when one of the edits changed it.
        if (!y.equals(x)) Files.writeString(f, y);
      }
    }
  }

  /**
   * Group 1 of p must be the attribute or tag name. A name in known is kept unchanged; any other
   * match is removed and counted. A null known removes every match.
   */
  static String replaceUnknown(String x, Pattern p, Set<String> known, Map<String, Integer> dropped) {
    Matcher m = p.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String name = m.group(1);
      if (known != null && known.contains(name)) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
      // Removals are counted as "android:name" for attributes and "<name>" for tags.
      dropped.merge(known == null ? "<" + name + ">" : "android:" + name, 1, Integer::sum);
      m.appendReplacement(sb, "");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * A library element whose tag and android:name match an app element is merged into it only for
   * component tags. For those, its children are merged in turn; other matched elements are
   * skipped. Nameless elements are always appended, and when several match, the last one is used.
   */
  static void mergeChildren(Element into, Element from, String appPkg) {
    for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element e)) continue;
      String name = e.getAttributeNS(ANDROID_NS, "name");
      Element existing = null;
      for (Node m = into.getFirstChild(); m != null; m = m.getNextSibling())
        if (m instanceof Element me && me.getTagName().equals(e.getTagName()) && !name.isEmpty()
            && name.equals(me.getAttributeNS(ANDROID_NS, "name"))) existing = me;
      if (existing == null) {
        // importNode copies the library element deeply into the app document. Placeholders are
        // then replaced only in the copy.
        Element imported = (Element) into.getOwnerDocument().importNode(e, true);
        replacePlaceholders(imported, appPkg);
        into.appendChild(imported);
      } else if (e.getTagName().matches("activity|service|receiver|provider|activity-alias")) {
        mergeChildren(existing, e, appPkg);
      }
    }
  }

  /**
   * Replaces ${applicationId} in every attribute of e and its descendants. For example,
   * "${applicationId}.provider" becomes appPkg + ".provider".
   */
  static void replacePlaceholders(Element e, String appPkg) {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr at = (Attr) attrs.item(i);
      if (at.getValue().contains("${applicationId}")) at.setValue(at.getValue().replace("${applicationId}", appPkg));
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element c) replacePlaceholders(c, appPkg);
  }

  /**
   * Writes one R.java with a nested class per resource type, in name order. An int[] line copies
   * its "{ … }" text, which is also a valid Java array initializer.
   */
  static void writeR(Path gen, String pkg, List<String> lines) throws IOException {
    Map<String, StringBuilder> classes = new TreeMap<>();
    for (String l : lines) {
      String[] p = l.split(" ", 4); // int attr name 0x7f010000 | int[] styleable Name { ... }
      StringBuilder sb = classes.computeIfAbsent(p[1], k -> new StringBuilder());
      if (p[0].equals("int[]")) sb.append("    public static final int[] ").append(p[2]).append(" = ").append(p[3]).append(";\n");
      else sb.append("    public static final int ").append(p[2]).append(" = ").append(p[3]).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java */\npackage " + pkg + ";\n\npublic final class R {\n");
    for (var c : classes.entrySet())
      src.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
    src.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src);
  }

  /**
   * Namespace awareness is what makes the getAttributeNS lookups by ANDROID_NS work.
   */
  static Document parse(Path p) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(p.toFile());
  }

  /**
   * Only direct children are searched, by tag name as written, and the first match is returned.
   */
  static Element child(Element e, String tag) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element c && c.getTagName().equals(tag)) return c;
    return null;
  }

  static void writeXml(Document d, Path p) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(d), new StreamResult(p.toFile()));
  }

  /**
   * A missing path is a no-op. Reverse order deletes children before their parents.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }

  /**
   * Files.walk lists a directory before its contents, so each directory is created before files
   * are copied into it. REPLACE_EXISTING lets a later copy overwrite an earlier one.
   */
  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path q : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(q).toString());
        if (Files.isDirectory(q)) Files.createDirectories(t);
        else Files.copy(q, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
