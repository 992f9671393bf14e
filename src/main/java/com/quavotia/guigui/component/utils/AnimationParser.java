/*
 * Builds Android view animations from an XML animation resource by walking it with a pull parser.
 * loadAnimation opens the resource parser and passes it to a recursive walk that creates one
 * animation per start tag, reading attributes through a single AttributeSet over the parser. The
 * children of each set tag are nested into that set, and tags other than the built-in ones are
 * loaded by class name through reflection.
 */
package com.quavotia.guigui.component.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.lang.reflect.Constructor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnimationParser {

    /**
     * Returns null instead of throwing when the resource is missing or malformed or a tag cannot
     * be built, and closes the parser in every case.
     */
    public static Animation loadAnimation(Context context, int id) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getAnimation(id);
            return parseAnimation(context, parser);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (parser != null)
                parser.close();
        }
        return null;
    }

    private static Animation parseAnimation(Context context, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The AttributeSet wraps the live parser, so each constructor reads the attributes of the
        // tag the parser is on at that moment.
        return parseAnimationTree(context, parser, null, Xml.asAttributeSet(parser));
    }

    private static Animation parseAnimationTree(Context context, XmlPullParser parser, AnimationSet chidAnim, AttributeSet attributeSet) throws IOException, XmlPullParserException {
        // The depth at entry marks where this level ends, so a recursive call for a set consumes
        // exactly its own children.
        int depth = parser.getDepth();
        Animation resultAnim = null;
        while (true) {
            int next = parser.next();
            if (next == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                break;
            }
            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (next != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("set".equals(name)) {
                resultAnim = new AnimationSet(context, attributeSet);
                // The return value is ignored because resultAnim already holds the set that the
                // recursion fills.
                parseAnimationTree(context, parser, (AnimationSet) resultAnim, attributeSet);
            } else if ("alpha".equals(name)) {
                resultAnim = new AlphaAnimation(context, attributeSet);
            } else if ("scale".equals(name)) {
                resultAnim = new ScaleAnimation(context, attributeSet);
            } else if ("rotate".equals(name)) {
                resultAnim = new RotateAnimation(context, attributeSet);
            } else if ("translate".equals(name)) {
                resultAnim = new TranslateAnimation(context, attributeSet);
            } else {
                try {
                    // The tag must name a class with a public (Context, AttributeSet) constructor;
                    // any failure becomes a RuntimeException, which loadAnimation turns into null.
                    Class<?> clazz = Class.forName(name);
                    Constructor<?> constructor = clazz.getConstructor(new Class[]{Context.class, AttributeSet.class});
                    resultAnim = (Animation) constructor.newInstance(new Object[]{context, attributeSet});
                } catch (Exception ex) {
                    throw new RuntimeException("Unknown animation name: " + parser.getName() + " error:" + ex.getMessage());
                }
            }
            // At top level chidAnim is null, so the method returns the last animation built at
            // that level.
            if (chidAnim != null) {
                chidAnim.addAnimation(resultAnim);
            }
        }
        return resultAnim;
    }
}
