/*
 * Keeps each entry as valueCount files named key.0, key.1 and so on. It also keeps an in-memory,
 * access-ordered map from key to total byte length, plus a running size. open checks the version
 * file, then load rebuilds the map from the files on disk. Writers get an Editor that writes
 * key.i.tmp files; commit renames them over the clean files, updates size and trims the oldest
 * entries. Readers get a Snapshot of open streams, and the editing set allows one writer per key.
 */
package com.quavotia.guigui.core.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A size-bounded disk cache from string keys to valueCount files each, stored as "key.index" in
 * one directory. Once the total size passes maxSize the least recently used entries are deleted.
 * Recency is kept in memory and, on open, taken from the files' modification times. The
 * "appVersion" file holds the version the directory was written with; opening with another
 * version empties it.
 */
public final class DiskLru implements Closeable {

  /**
   * Allows lowercase letters, digits, underscore and dash, 1 to 120 chars. Keys can therefore be
   * used directly as file names and never contain the dot that comes before the index.
   */
  private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
  private static final String VERSION_FILE = "appVersion";

  private final File directory;
  private final int valueCount;
  private final long maxSize;
  /** Key to the summed length of its files, in access order. */
  private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
  /**
   * Holds the keys whose Editor is not yet committed or aborted. edit refuses these keys and
   * trimToSize skips them.
   */
  private final Set<String> editing = new HashSet<>();
  /**
   * The sum of the lengths in entries, which trimToSize compares with maxSize.
   */
  private long size;
  private boolean closed;

  private DiskLru(File directory, int valueCount, long maxSize) {
    this.directory = directory;
    this.valueCount = valueCount;
    this.maxSize = maxSize;
  }

  public static DiskLru open(File directory, int appVersion, int valueCount, long maxSize)
      throws IOException {
    if (!directory.isDirectory() && !directory.mkdirs()) {
      throw new IOException("cannot create " + directory);
    }
    File versionFile = new File(directory, VERSION_FILE);
    String version = String.valueOf(appVersion);
    // A missing version file, or one whose content differs from appVersion, wipes every file in
    // the directory before the new version is written. The old version file is wiped too.
    if (!versionFile.exists()
        || !version.equals(Util.readFully(new java.io.InputStreamReader(new FileInputStream(versionFile), Util.UTF_8)))) {
      for (File file : listFiles(directory)) {
        file.delete();
      }
      try (OutputStream output = new FileOutputStream(versionFile)) {
        output.write(version.getBytes(Util.UTF_8));
      }
    }
    DiskLru cache = new DiskLru(directory, valueCount, maxSize);
    cache.load();
    return cache;
  }

  private static File[] listFiles(File directory) {
    File[] files = directory.listFiles();
    return files == null ? new File[0] : files;
  }

  /** Takes the complete entries already on disk, oldest first; drops unfinished edits. */
  private void load() {
    List<File> firstFiles = new ArrayList<>();
    for (File file : listFiles(directory)) {
      if (file.getName().endsWith(".tmp")) {
        file.delete();
      } else if (file.getName().endsWith(".0")) {
        firstFiles.add(file);
      }
    }
    // Sorts oldest modification first. Inserting in this order leaves the most recently written
    // entry at the end of the access-ordered map, where it is the last to be trimmed.
    firstFiles.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
    for (File first : firstFiles) {
      String name = first.getName();
      // Strips the two-char ".0" suffix; for example, "avatar_12.0" gives the key "avatar_12".
      String key = name.substring(0, name.length() - 2);
      long length = 0;
      // length becomes -1 as soon as one index is missing, which ends the loop and leaves the
      // entry out. With valueCount 2, a 100-byte key.0 and no key.1 give -1.
      for (int i = 0; i < valueCount && length >= 0; i++) {
        File file = cleanFile(key, i);
        length = file.exists() ? length + file.length() : -1;
      }
      if (length >= 0) {
        entries.put(key, length);
        size += length;
      }
    }
  }

  private File cleanFile(String key, int index) {
    return new File(directory, key + "." + index);
  }

  private File dirtyFile(String key, int index) {
    return new File(directory, key + "." + index + ".tmp");
  }

  private void checkKey(String key) {
    if (key == null || !KEY_PATTERN.matcher(key).matches()) {
      throw new CacheEntryException("keys must match " + KEY_PATTERN + ": \"" + key + "\"");
    }
  }

  private void checkNotClosed() {
    if (closed) {
      throw new ClosedException("cache is closed");
    }
  }

  /** Null when there is no complete entry for the key. */
  public synchronized Snapshot get(String key) throws IOException {
    checkNotClosed();
    checkKey(key);
    // entries.get also moves the key to the most recent end of the access order, so a read
    // protects the entry from trimming.
    if (entries.get(key) == null) {
      return null;
    }
    InputStream[] inputs = new InputStream[valueCount];
    try {
      for (int i = 0; i < valueCount; i++) {
        inputs[i] = new FileInputStream(cleanFile(key, i));
      }
    } catch (IOException e) {
      for (InputStream input : inputs) {
        Util.closeQuietly(input);
      }
      return null;
    }
    return new Snapshot(inputs);
  }

  /** Null when another editor holds the entry. */
  public synchronized Editor edit(String key) throws IOException {
    checkNotClosed();
    checkKey(key);
    // Set.add returns false for a key already being edited, so a second concurrent edit gets null
    // at once rather than waiting.
    if (!editing.add(key)) {
      return null;
    }
    return new Editor(key);
  }

  public synchronized void flush() throws IOException {
    checkNotClosed();
    trimToSize();
  }

  public synchronized boolean isClosed() {
    return closed;
  }

  @Override
  public synchronized void close() {
    closed = true;
  }

  private void trimToSize() {
    // The entry-set iterator runs from least to most recently used, so entries are evicted oldest
    // first.
    Iterator<Map.Entry<String, Long>> eldest = entries.entrySet().iterator();
    while (size > maxSize && eldest.hasNext()) {
      Map.Entry<String, Long> entry = eldest.next();
      if (editing.contains(entry.getKey())) {
        // An entry under edit is kept even when it is the oldest. Size can therefore stay above
        // maxSize when only edited entries remain.
        continue;
      }
      for (int i = 0; i < valueCount; i++) {
        cleanFile(entry.getKey(), i).delete();
      }
      size -= entry.getValue();
      // Removing through the iterator keeps the iteration valid while the map shrinks.
      eldest.remove();
    }
  }

  private synchronized void complete(Editor editor, boolean success) throws IOException {
    checkNotClosed();
    // A second commit or abort on the same editor throws.
    if (editor.done || !editing.contains(editor.key)) {
      throw new EditConflictException("editor for " + editor.key + " is no longer current");
    }
    editor.done = true;
    editing.remove(editor.key);
    if (!success) {
      // Abort deletes only the temporary files. A previously committed value stays on disk and in
      // the map.
      for (int i = 0; i < valueCount; i++) {
        dirtyFile(editor.key, i).delete();
      }
      return;
    }
    // The old length comes out of size before the new files are counted, so a replaced entry is
    // never counted twice. For example, size 500 with an old 200-byte value and a new 300-byte
    // value ends at 600.
    Long old = entries.remove(editor.key);
    if (old != null) {
      size -= old;
    }
    long length = 0;
    for (int i = 0; i < valueCount; i++) {
      File dirty = dirtyFile(editor.key, i);
      File clean = cleanFile(editor.key, i);
      // An index not written in this edit keeps its existing clean file. A written index replaces
      // its clean file by deleting it and then renaming the temporary file.
      if (success && dirty.exists()) {
        clean.delete();
        if (!dirty.renameTo(clean)) {
          throw new IOException("cannot rename " + dirty);
        }
      } else {
        dirty.delete();
      }
      // Any index left without a clean file turns success false. From then on the loop only
      // deletes later temporary files, and the entry is not stored.
      success &= clean.exists();
      length += clean.length();
    }
    if (success) {
      entries.put(editor.key, length);
      size += length;
      // Reinsertion puts the key at the most recent end, and the cache is then trimmed against
      // maxSize.
      trimToSize();
    } else {
      // The incomplete entry has its remaining clean files removed, so neither the map nor a later
      // load sees a partial set.
      for (int i = 0; i < valueCount; i++) {
        cleanFile(editor.key, i).delete();
      }
    }
  }

  /** The values of one entry, opened when it was read. */
  public final class Snapshot implements Closeable {
    private final InputStream[] inputs;

    private Snapshot(InputStream[] inputs) {
      this.inputs = inputs;
    }

    public InputStream getInputStream(int index) {
      // Returns the stream opened at read time. Reads advance it for every holder of this
      // snapshot, and the snapshot's close closes it.
      return inputs[index];
    }

    @Override
    public void close() {
      for (InputStream input : inputs) {
        Util.closeQuietly(input);
      }
    }
  }

  /** Writes the values of one entry; they replace the old ones only on commit. */
  public final class Editor {
    private final String key;
    private boolean done;

    private Editor(String key) {
      this.key = key;
    }

    public OutputStream newOutputStream(int index) throws IOException {
      // Writes go to key.index.tmp, so readers keep seeing the committed file until commit renames
      // the new one over it.
      return new FileOutputStream(dirtyFile(key, index));
    }

    public void commit() throws IOException {
      complete(this, true);
    }

    public void abort() throws IOException {
      complete(this, false);
    }
  }

  public static final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Util() {
    }

    public static String readFully(Reader reader) throws IOException {
      // The try-with-resources closes the given reader when reading ends, even on failure.
      try (Reader input = reader) {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[1024];
        int count;
        while ((count = input.read(buffer)) != -1) {
          writer.write(buffer, 0, count);
        }
        return writer.toString();
      }
    }

    /**
     * Accepts null and ignores a failure on close, for cleanup paths that must not throw.
     */
    static void closeQuietly(Closeable closeable) {
      try {
        if (closeable != null) {
          closeable.close();
        }
      } catch (IOException ignored) {
      }
    }
  }

  /** A key the cache cannot store. */
  public static class CacheEntryException extends RuntimeException {
    public CacheEntryException(String message) {
      super(message);
    }
  }

  /** The cache was closed. */
  public static class ClosedException extends RuntimeException {
    public ClosedException(String message) {
      super(message);
    }
  }

  /** The editor was already committed or aborted. */
  public static class EditConflictException extends RuntimeException {
    public EditConflictException(String message) {
      super(message);
    }
  }
}
