/*
 * Strips inline color tags from a string and records where each color starts in the stripped text.
 * A tag is a hex code of 3, 4, 6 or 8 digits between two # signs. The matcher, builder and range
 * list are reused across parseText calls, so each call overwrites the previous result.
 */
package com.telterel.ui.font.bitmapfont;

import com.telterel.math.Color4f;
import com.telterel.util.Pool;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ColorTags {
    
    private static final Pattern colorPattern = Pattern.compile(
            "#([0-9a-fA-F]{8})#|#([0-9a-fA-F]{6})#|#([0-9a-fA-F]{4})#|#([0-9a-fA-F]{3})#");
    
    private Matcher matcher;
    
    private String text;
    
    private ArrayList<Range> colors = new ArrayList<Range>();
    
    private boolean hasColor;
    
    StringBuilder builder = new StringBuilder();
    
    Pool<Range> rangePool = new Pool<Range>() {
        protected Range newObject () {
            return new Range();
        }
    };
    
    public ColorTags() {
        matcher = colorPattern.matcher("");
        hasColor = false;
    }
    
    public ColorTags(String tagText) {
        matcher = colorPattern.matcher("");
        hasColor = false;
        parseText(tagText);
    }
    
    public String getPlainText() {
        return text;
    }
    
    public ArrayList<Range> getTags() {
        return colors;
    }
    
    public boolean hasColor() {
        return hasColor;
    }
    
    void parseText(String text) {
        // Previous ranges go back to rangePool before the list is emptied. On null text only this
        // happens, and the plain text and hasColor keep their earlier values.
        rangePool.free(colors);
        colors.clear();
        if (text == null)
            return;
        
        Matcher m = matcher.reset(text);
        
        if (!m.find()) {
            hasColor = false;
            this.text = text;
            return;
        } else {
            hasColor = true;
            int lastIndex = 0;
            builder.setLength(0);
            builder.ensureCapacity(text.length() - 7);
            do {
                String subColor = null;
                // Only the alternative that matched has a non-null group, so the loop takes that
                // one.
                for (int i = 1; i <= 4 && subColor == null; i++)
                    subColor = m.group(i);
                builder.append(text.subSequence(lastIndex, m.start()));
                Range range = rangePool.obtain();
                // start is an index into the stripped text: for "ab#ff0000#cd" the range starts at
                // 2 and the plain text becomes "abcd".
                range.set(builder.length(), subColor);
                lastIndex = m.end();
                colors.add(range);
            } while (m.find());
            builder.append(text.subSequence(lastIndex, text.length()));
            this.text = builder.toString();
        }
    }
    
    class Range {
        int start;
        
        Color4f color = new Color4f();

        public Range() {

        }

        public void set(int start, String color) {
            this.start = start;
            this.color.setFromHexString(color);
        }
    }
}
