/*
 * Builds, once at class load, a table with every button sprite combination of theme, style, type
 * and variant, keyed by a packed integer and carrying the padding renderers use to place text and
 * pointers. Pointer textures are resolved on demand by path, and their pixel sizes are read from
 * the resource and cached. pickSprite serves ButtonRenderer, while pickPointer serves
 * FlyoutRenderer and reuses the matching button entry's up-inset.
 */
package dev.garnomex.lib.v2.ui.flexible;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import dev.garnomex.lib.v2.ui.AnvilLibUi;
import dev.garnomex.lib.v2.util.FlattenLoop;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Vector2i;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

public final class FlexibleSprites {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Int2ObjectMap<SpriteInfo> SPRITES = new Int2ObjectOpenHashMap<>();
    private static final Map<ResourceLocation, Vector2i> POINTER_SIZES = new HashMap<>();

    private FlexibleSprites() {}

    // 为所有 flex_button 组合注册精灵及其内边距
    static {
        // Padding arrays are left, top, right, bottom; shaded types add bottom padding, and
        // pressed variants move some or all of that depth to the top.
        int[] nonShaded = {2, 2, 2, 2};
        int[] shaded1px = {2, 2, 2, 3};
        int[] shaded2px = {2, 2, 2, 4};
        int[] pressed1px = {2, 3, 2, 2};
        int[] pressed2px = {2, 3, 2, 3};
        int[] pressing2px = {2, 4, 2, 2};
        for (var objs : FlattenLoop.loop(
                SpriteTheme.values(),
                SpriteStyle.values(),
                SpriteType.values(),
                SpriteVariant.values()
        )) {
            SpriteTheme theme = objs.t();
            SpriteStyle style = objs.u();
            SpriteType type = objs.v();
            SpriteVariant variant = objs.w();
            // The sprite name is [theme_][style_]type[_variant], where an empty theme, style or
            // variant path also drops its underscore.
            String themePrefix = theme.getPath().isEmpty() ? "" : theme.getPath() + "_";
            String stylePrefix = style.getPath().isEmpty() ? "" : style.getPath() + "_";
            String variantSuffix = variant.getPath().isEmpty() ? "" : "_" + variant.getPath();
            String path = themePrefix + stylePrefix + type.getPath() + variantSuffix;
            int[] padding = switch (type) {
                case NON_SHADED -> nonShaded;
                case SHADED_1PX -> switch (variant) {
                    case HIGHLIGHTED_PRESSED, HIGHLIGHTED_PRESSING, PRESSED -> pressed1px;
                    default -> shaded1px;
                };
                case SHADED_2PX -> switch (variant) {
                    case HIGHLIGHTED_PRESSED, PRESSED -> pressed2px;
                    case HIGHLIGHTED_PRESSING -> pressing2px;
                    default -> shaded2px;
                };
            };
            // The up-inset is the top padding beyond the base 2: for example top 4 in pressing2px
            // gives 2, and top 2 gives 0.
            SPRITES.put(
                    toSpriteFlags(theme, style, type, variant),
                    new SpriteInfo(
                            AnvilLibUi.of("flex_button/" + path),
                            padding[0],
                            padding[1],
                            padding[2],
                            padding[3],
                            Math.max(0, padding[1] - 2)
                    )
            );
        }
    }

    /**
     * Every combination is registered in the static block, so a lookup finds an entry as long as
     * toSpriteFlags keeps the combinations apart.
     */
    public static SpriteInfo pickSprite(
            SpriteTheme theme,
            SpriteStyle style,
            SpriteType type,
            SpriteVariant variant
    ) {
        return SPRITES.get(toSpriteFlags(theme, style, type, variant));
    }

    public static @Nullable PointerSprite pickPointer(
            SpriteTheme theme,
            SpriteStyle style,
            SpriteType type,
            SpriteVariant variant,
            PointerDirection direction
    ) {
        // The texture path is
        // textures/gui/pointer/[theme_]pointer_<direction>_[style_]type[_variant].png, with empty
        // parts dropping their underscore.
        String themePrefix = theme.getPath().isEmpty() ? "" : theme.getPath() + "_";
        String stylePrefix = style.getPath().isEmpty() ? "" : style.getPath() + "_";
        String variantSuffix = variant.getPath().isEmpty() ? "" : "_" + variant.getPath();
        ResourceLocation texture = AnvilLibUi.of(
                "textures/gui/pointer/"
                        + themePrefix
                        + "pointer_"
                        + direction.getPath()
                        + "_"
                        + stylePrefix
                        + type.getPath()
                        + variantSuffix
                        + ".png"
        );
        Vector2i size = pointerSize(texture);
        // Returns null when the texture is missing or unreadable, so the caller skips drawing the
        // pointer.
        if (size == null) return null;
        SpriteInfo button = SPRITES.get(toSpriteFlags(theme, style, type, variant));
        return new PointerSprite(texture, size.x, size.y, button.pointerUpInset());
    }

    /**
     * Sizes are cached per texture only on success, so missing or unreadable textures are looked
     * up again on each call.
     */
    private static @Nullable Vector2i pointerSize(ResourceLocation texture) {
        Vector2i cached = POINTER_SIZES.get(texture);
        if (cached != null) return cached;
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(texture);
        if (resource.isEmpty()) return null;
        try (
                InputStream stream = resource.get().open();
                NativeImage image = NativeImage.read(stream)
        ) {
            // The stored size excludes a one-pixel border on each side and is at least 1; a 10x8
            // image gives 8x6, and FlyoutRenderer.pointerQuad grows the quad back by that border.
            Vector2i size = new Vector2i(
                    Math.max(1, image.getWidth() - 2),
                    Math.max(1, image.getHeight() - 2)
            );
            POINTER_SIZES.put(texture, size);
            return size;
        } catch (IOException exception) {
            LOGGER.warn("Unable to read pointer texture {}", texture, exception);
            return null;
        }
    }

    /**
     * Packs the ordinals with theme from bit 6, one style bit at 5, two type bits at 3 and three
     * variant bits at 0, so keys stay distinct only while style has at most two values, type four
     * and variant eight. For example, ordinals 1, 0, 2, 3 give 64 + 16 + 3 = 83.
     */
    private static int toSpriteFlags(
            SpriteTheme theme,
            SpriteStyle style,
            SpriteType type,
            SpriteVariant variant
    ) {
        return theme.ordinal() << 6
                | style.ordinal() << 5
                | type.ordinal() << 3
                | variant.ordinal();
    }

    /**
     * @param pointerUpInset 朝上的 pointer 额外向下偏移的像素数
     */
    public record SpriteInfo(
            ResourceLocation sprite,
            int leftPadding,
            int topPadding,
            int rightPadding,
            int bottomPadding,
            int pointerUpInset
    ) {
        public SpriteInfo(
                ResourceLocation sprite,
                int leftPadding,
                int topPadding,
                int rightPadding,
                int bottomPadding
        ) {
            this(sprite, leftPadding, topPadding, rightPadding, bottomPadding, 0);
        }
    }

    public record PointerSprite(
            ResourceLocation texture,
            int width,
            int height,
            int pointerUpInset
    ) {}
}
