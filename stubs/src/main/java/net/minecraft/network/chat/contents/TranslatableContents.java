// Stand-in for Minecraft's TranslatableContents: a key resolved through the language, with %s args.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    public String m_237508_() { return key; }

    @Override public String text() {
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '%' && i + 1 < format.length()) {
                int end = i + 1;
                while (end < format.length() && Character.isDigit(format.charAt(end))) end++;
                int index = next;
                if (end < format.length() && format.charAt(end) == '$' && end > i + 1) {
                    index = Integer.parseInt(format.substring(i + 1, end)) - 1;
                    end++;
                } else {
                    next++;
                }
                if (end < format.length() && format.charAt(end) == 's') {
                    // A missing argument becomes an empty string here; Minecraft instead shows the
                    // format text unsubstituted when an index is out of range.
                    Object arg = index < args.length ? args[index] : "";
                    out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
                    i = end;
                    continue;
                }
                if (format.charAt(i + 1) == '%') {
                    out.append('%');
                    i++;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
