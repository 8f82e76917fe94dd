package javatools;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public final class SetFocusAction extends TextAction {
   private JTextComponent target = null;

   public SetFocusAction(JTextComponent component) {
      super("set-focus");
      target = component;
   }

   public final void actionPerformed(ActionEvent event) {
      // Makes the target's caret visible and moves the focus to it; the target is fixed at
      // construction.
      ToolsUtil.ensureCaretVisible(target);
   }
}
