/*
 * Maps a button kind and its pointer state to the sprite variant to draw.
 */
package dev.garnomex.lib.v2.ui.flexible;

/**
 * UI 按钮类型，同时包含非按钮类型
 */
public enum ButtonType {
    /**
     * 单击型
     */
    CLICK,
    /**
     * 瞬时型（仅在按住时显示按下状态）
     */
    MOMENTARY,
    /**
     * 切换型
     */
    TOGGLE,
    /**
     * 仅展示，非按钮
     */
    DISPLAY;

    /**
     * Pressing shows only while the press began inside, the pointer is still inside and the press
     * is allowed; a selected TOGGLE shows PRESSED, or HIGHLIGHTED_PRESSED when hovered, and CLICK
     * never looks pressed.
     */
    public SpriteVariant variant(ButtonInput input) {
        return switch (this) {
            case CLICK -> input.hovering() ? SpriteVariant.HIGHLIGHTED : SpriteVariant.NORMAL;
            case MOMENTARY -> input.pressStartedInside() && input.hovering() && input.allowedPressed()
                    ? SpriteVariant.HIGHLIGHTED_PRESSING
                    : input.hovering() ? SpriteVariant.HIGHLIGHTED : SpriteVariant.NORMAL;
            case TOGGLE -> input.pressStartedInside() && input.hovering() && input.allowedPressed()
                    ? SpriteVariant.HIGHLIGHTED_PRESSING
                    : !input.hovering()
                    ? input.selected() ? SpriteVariant.PRESSED : SpriteVariant.NORMAL
                    : input.selected() ? SpriteVariant.HIGHLIGHTED_PRESSED : SpriteVariant.HIGHLIGHTED;
            case DISPLAY -> SpriteVariant.NORMAL;
        };
    }
}
