/*
 * Static logging facade that passes each call through rootTree to every Tree in the forest array.
 * Because forest starts empty, logging does nothing until trees are placed in it. Each tree keeps
 * a tag for each thread, which tag() sets before handing back rootTree for chained calls.
 */
package com.quavotia.guigui.logging;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    /**
     * A shared zero-length array, so that looping over the forest before any tree is installed
     * simply does nothing.
     */
    private static final Tree[] EMPTY_TREES = new Tree[0];
    private static final List<Tree> TREES = new ArrayList<>();

    /**
     * Set of trees. May be empty, may not contain null.
     * 代表整个LOG系统
     */
    static volatile Tree[] forest = EMPTY_TREES;

    /**
     * A tree that forwards every call to all trees of the forest.
     * 把入口静态方法都委托给抽象类Tree
     */
    private static final Tree rootTree = new Tree() {

        @Override
        public void verbose(String msg, Object... args) {
            //把相同的对象交给多态列表
            for (Tree tree : forest) {
                tree.verbose(msg, args);
            }
        }

        @Override
        public void debug(String msg, Object... args) {
            for (Tree tree : forest) {
                tree.debug(msg, args);
            }
        }

        @Override
        public void info(String msg, Object... args) {
            for (Tree tree : forest) {
                tree.info(msg, args);
            }
        }

        @Override
        public void warn(String msg, Object... args) {
            for (Tree tree : forest) {
                tree.warn(msg, args);
            }
        }

        @Override
        public void logThrowable(Throwable throwable) {
            for (Tree tree : forest) {
                tree.logThrowable(throwable);
            }
        }
    };

    public static void verbose(@NonNull String msg, Object... args) {
        rootTree.verbose(msg, args);
    }

    public static void debug(String msg, Object... args) {
        rootTree.debug(msg, args);
    }

    public static void info(@NonNull String msg, Object... args) {
        rootTree.info(msg, args);
    }

    public static void warn(String msg, Object... args) {
        rootTree.warn(msg, args);
    }

    /**
     * Only the throwable is forwarded, with no message.
     */
    public static void error(Throwable t) {
        rootTree.logThrowable(t);
    }

    /**
     * Sets the tag for the calling thread only, and only on the trees in the forest right now.
     * Returning rootTree allows a chain such as tag("net").debug(...).
     */
    public static Tree tag(String tag) {
        for (Tree tree : forest) {
            tree.tagStorage.set(tag);
        }
        return rootTree;
    }


    public static abstract class Tree {
        /**
         * ThreadLocal storage lets threads that tag at the same time avoid overwriting each
         * other's tag.
         */
        final ThreadLocal<String> tagStorage = new ThreadLocal<>();

        public abstract void verbose(String msg, Object... args);

        public abstract void debug(String msg, Object... args);

        public abstract void info(String msg, Object... args);

        public abstract void warn(String msg, Object... args);

        public abstract void logThrowable(Throwable t);
    }
}
