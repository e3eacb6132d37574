/*
 * Lays text out into lines that fit a width and draws it inside the Graphics clip rectangle,
 * either scrolling upward, split into pages, or as a one-line marquee. All layout and scroll state
 * is static and shared, so only one block of text is active at a time. reset() sets needsLayout
 * and clears positions; the next drawScrollingLines or drawPagedText call wraps the text with
 * wrapText and reuses those lines until reset is called again. Callers set pageIndex and read
 * scrollDone and pageCount from outside.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    /**
     * Starts false with lines empty, so nothing is laid out until reset() has been called once.
     */
    private static boolean needsLayout = false; //是否需要重新布局文字
    private static int scrollOffset;
    private  static Vector lines = new Vector();//排版后的文字行集合
    public static boolean scrollDone;
    public static int pageCount;
    private static int linesPerPage = 0;//每页几行字
    public static int pageIndex;//第几页   
    public static int scrollX;//现在滚动到x坐标位置
    private static long scrollStartTime;//滚动时间
    //通过字号,文字,宽度 组装文字数组并返回
    private static Vector wrapText(Font font, String text, int maxWidth)
    {
        Vector vec = new Vector();
        int totalWidth = 0;//累加当前行宽度
        int lineStart = 0;
        for (int i = 0; i < text.length(); ++i)
        {
            char ch = text.charAt(i);
            boolean isNewline = ch == '\n' || ch == '~';//是否是一段文字结尾,满足要求换行
            boolean isPunctuation = ch == '.' || ch == '?' || ch == ',' || ch == '!'//是否是全,半角标点
                || ch == '，' || ch == '！' || ch == '。' || ch == '？';
            totalWidth += font.charWidth(ch);
            if(isNewline)//换段落,直接添加字符串进去,换行
            {
                vec.addElement(text.substring(lineStart, i));
                totalWidth = 0;
                lineStart = i + 1;
            }
            if (totalWidth >= maxWidth)//排满了一行
            {
                int splitPos = i;
                // Splitting one character earlier carries the preceding character onto the next
                // line with the punctuation, so a mark never starts a line by itself.
                if (isPunctuation)//切割字符串,如果是标点则切割标点前一个字
                {
                splitPos = i - 1;
                }
                vec.addElement(text.substring(lineStart, splitPos));
                totalWidth = 0;
                lineStart = splitPos;
                // Together with the loop's ++i, this resumes scanning at splitPos, so the carried
                // characters are measured again for the new line.
                i = splitPos - 1;
            }
            else if (i == text.length() - 1)
            {
                vec.addElement(text.substring(lineStart, text.length()));
            }
        }
        return vec;
    }
    
    
      // 重置文本滚动状态
    public static void reset()
    {
        needsLayout = true;
        scrollOffset = 0;
        pageCount = 0;
        linesPerPage = 0;
        pageIndex = 0;
        scrollDone = false;
        scrollX = 0;
        scrollStartTime = System.currentTimeMillis();
    }
    // 绘制滚动文本
    public static void drawScrollingLines(Graphics g, String text, Font font, int color)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        boolean scroll = false;
        if (needsLayout)
        {
            lines = wrapText(font, text, clipWidth);
            needsLayout = false;
        }
        g.setFont(font);
        g.setColor(color);
        // Scrolling is chosen only when the wrapped lines are taller than the clip box.
        if (lines.size() * font.getHeight() > clipHeight)
        {
            scroll = true;
        }
         if (scroll)//如果滚动
        {
            for (int i = 0; i < lines.size(); ++i)
            {
                // Lines start below the bottom of the box and rise by scrollOffset; the clip hides
                // whatever lies outside the box.
                g.drawString(lines.elementAt(i).toString(), clipX, clipY + clipHeight - scrollOffset, 0);
                clipY += font.getHeight();
            }
            // Wraps once the text has fully risen past the box: with 10 lines of 12 pixels and a
            // clip height of 80, this happens when scrollOffset exceeds 200.
            if (scrollOffset > font.getHeight() * lines.size() + clipHeight)
            {
                scrollOffset = 0;
                scrollDone = true;
            }
            else if(GameCanvas.currentCategory == 3 || GameCanvas.state == GameCanvas.STATE_TUTORIAL)
            {
                // Category 3 and the tutorial state get the faster step; each step is applied once
                // per call, so speed depends on how often painting runs.
                scrollOffset += 12;
            }
            else
            {
                scrollOffset += 3;
            }
        }
        else
        {
            for (int i = 0; i < lines.size(); ++i)
            {
                g.drawString(lines.elementAt(i).toString(), clipX, clipY, 0);
                clipY += font.getHeight();
            }
        }
    }
    // 绘制分页文本
    public static void drawPagedText(Graphics g, String text, Font font, int color){
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.setColor(color);
    g.setFont(font);
    if(needsLayout)
    {
        lines = wrapText(font, text, clipWidth);
        needsLayout = false;
        // The clip height must be at least one font height, or the modulo below divides by zero.
        linesPerPage = clipHeight / font.getHeight();
        // Ceiling division, so 25 lines at 10 per page gives 3 pages.
        pageCount = lines.size() % linesPerPage !=0 ? lines.size()/linesPerPage+1:lines.size()/linesPerPage;
    }
    int k = linesPerPage * pageIndex;
    // Every page but the last draws a full page; the last stops at lines.size(), so page 2 of 25
    // lines draws indices 20 to 24.
    int maxLines = pageIndex < pageCount-1 ? linesPerPage*(pageIndex+1):lines.size();  
    for(int i=k;i<maxLines;i++)
    {
        g.drawString(lines.elementAt(i).toString(),clipX,clipY,0);
        clipY+=font.getHeight();
    }
}
    //绘制跑马灯文本
    public static void drawText(Graphics g, Font font, int iLight, String text)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        g.setFont(font);
        // The text is always drawn in black.
        g.setColor(0);
        if (font.stringWidth(text) > clipWidth)
        {
            g.drawString(text, clipX - scrollX, clipY, 0);
            // Movement starts only 2000 ms after scrollStartTime, then advances one pixel per
            // call.
            if (System.currentTimeMillis() - scrollStartTime > 2000)
            {
                scrollX++;
            }
            // Restarts after the text has moved 20 pixels past its overflow: a 150-pixel string in
            // a 100-pixel clip resets once scrollX exceeds 70, and the pause begins again.
            if (scrollX > font.stringWidth(text) - clipWidth + 20)
            {
                scrollX = 0;
                scrollStartTime = System.currentTimeMillis();
            }
        }
        else
        {
            g.drawString(text, clipX, clipY, 0);
        }
    }
}
