package dev.garnomex.lib.v2.ui.flexible;

/**
 * @param selected          按钮是否处于 selected 状态，仅 {@link ButtonType#TOGGLE} 使用
 * @param hovering          指针是否位于当前控件区域内
 * @param allowedPressed    指针按键按下时是否位于允许的范围内
 * @param pressStartedInside 当前指针按键的按下是否起始于当前控件区域内
 */
public record ButtonInput(
        boolean selected,
        boolean hovering,
        boolean allowedPressed,
        boolean pressStartedInside
) {
    /**
     * {@code anyPressed} 不再使用，会被忽略。
     */
    @Deprecated
    public ButtonInput(
            boolean selected,
            boolean hovering,
            boolean allowedPressed,
            boolean anyPressed,
            boolean pressStartedInside
    ) {
        // The anyPressed argument is dropped, so only the four remaining flags reach the record.
        this(selected, hovering, allowedPressed, pressStartedInside);
    }
}
