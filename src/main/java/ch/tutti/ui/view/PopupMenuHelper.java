/*
 * Forces an androidx PopupMenu to show item icons by reading its private mPopup field through
 * reflection and calling setForceShowIcon(true) on the object held there. Any thrown error is
 * caught and only printed, and if no field named mPopup exists nothing happens.
 */
package ch.tutti.ui.view;

import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PopupMenuHelper {

    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                    // getMethod finds only public methods, so setForceShowIcon has to be public on
                    // the runtime class of that object.
                    Method setForceIcons = cls.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
