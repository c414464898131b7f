// Stand-in for GLFW (LWJGL): its constants, and glfwGetKey reading the key states that the
// stand-in game's input sets, in place of a real keyboard.
package org.lwjgl.glfw;

public class GLFW {
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOD_CONTROL = 2;
    public static final int GLFW_MOD_SUPER = 8;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_F = 70;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_ALT = 346;
    public static final int GLFW_KEY_LEFT_SUPER = 343;
    public static final int GLFW_KEY_RIGHT_SUPER = 347;

    private static final boolean[] KEYS_DOWN = new boolean[349];

    public static int glfwGetKey(long window, int key) {
        return KEYS_DOWN[key] ? GLFW_PRESS : 0;
    }

    /** The stand-in keyboard: holds a key down or lets it go. */
    public static void setKeyDown(int key, boolean down) {
        KEYS_DOWN[key] = down;
    }
}
