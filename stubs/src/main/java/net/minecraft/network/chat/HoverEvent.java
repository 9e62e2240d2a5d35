// Stand-in for the game's HoverEvent: only the members the mod calls.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value=" + (value instanceof Component c ? c.getString() : value) + "}";
    }

    public static final class Action<T> {
        /**
         * SHOW_TEXT is the only action here; the game's HoverEvent also has actions for showing an
         * item or an entity.
         */
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
