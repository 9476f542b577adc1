package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * 傀儡预览专用工具。
 * <p>
 * 鼠标跟随规则（{@link #render}）：
 * <ul>
 *   <li>水平：以预览锚点为原点，鼠标跑到左侧就朝左看、跑到右侧就朝右看
 *       ({@code ax = atan((blockX - mouseX) / 50)}，{@code blockX = leftPos + 32 + anchorXAdjust})。</li>
 *   <li>垂直：鼠标跑到预览上方就抬头看、跑到下方就低头看
 *       ({@code ay = atan((blockY - 40 - mouseY) / 50)})。</li>
 *   <li>常数 {@code 50.0}：鼠标每偏离 50 像素，角度约为 45°。</li>
 * </ul>
 * <p>
 * 剪裁（{@link #render}）：用 {@code GuiGraphics.enableScissor} 把渲染限定在取景窗口内，
 * 超出窗口的部分会被直接裁掉。
 * <p>
 * 傀儡实体有 {@link AbstractGolemEntity#getScale()}，本类内部把传给原版渲染器的 scale
 * 除以 {@code golem.getScale()}，使不同体型的傀儡以相同的视觉大小显示。
 */
public class GolemPreviewUtil {

    /**
     * 锚点（未做水平/垂直偏移前）在预览面板中的 x / y。
     */
    public static final int ANCHOR_X = 32;
    public static final int ANCHOR_Y = 80;

    /**
     * 基准取景半宽 / 高 / 下半身留白。
     */
    public static final int HALF_W = 29;
    public static final int HEIGHT = 64;
    public static final int FOOT_MARGIN = 8;

    /**
     * 角度跟踪距离常数。
     */
    private static final double TRACK_RANGE = 50.0;

    private GolemPreviewUtil() {
    }

    /**
     * 每个预览 widget 单独的微调参数（锚点偏移 + 取景尺寸偏移）。
     * <p>
     * 放大 halfWidth/height/footMargin 会相应扩大取景窗口，超出窗口的部分会被 GuiGraphics.enableScissor 裁掉。
     */
    public record Adjustment(int anchorX, int anchorY, int halfWidth, int height, int footMargin) {
        /**
         * Adds zero to every base size, so the window uses the constants as they stand.
         */
        public static Adjustment none() {
            return new Adjustment(0, 0, 0, 0, 0);
        }
    }

    /**
     * 跟随全局鼠标位置的裁剪渲染。
     *
     * @param g         GUI 渲染上下文
     * @param leftPos   面板左上角 X（即 AbstractContainerScreen.leftPos）
     * @param topPos    面板左上角 Y（即 AbstractContainerScreen.topPos）
     * @param entity    要预览的实体，非 LivingEntity 时不渲染
     * @param scaleBase 基准 scale
     * @param mouseX    全局鼠标 X
     * @param mouseY    全局鼠标 Y
     */
    public static void render(GuiGraphics g, int leftPos, int topPos, Entity entity,
                              float scaleBase, int mouseX, int mouseY) {
        render(g, leftPos, topPos, entity, scaleBase, Adjustment.none(), mouseX, mouseY);
    }

    /**
     * 见 {@link #render(GuiGraphics, int, int, Entity, float, int, int)}。
     */
    public static void render(GuiGraphics g, int leftPos, int topPos, Entity entity,
                              float scaleBase, Adjustment adjustment, int mouseX, int mouseY) {
        int x = leftPos + ANCHOR_X + adjustment.anchorX();
        int y = topPos + ANCHOR_Y + adjustment.anchorY();
        renderAt(g, x, y, entity, scaleBase, adjustment, true, mouseX, mouseY);
    }

    /**
     * 绝对坐标版本，同样做 scissor 裁剪，水平/垂直参照点为锚点自身。
     */
    public static void renderAt(GuiGraphics g, int x, int y, Entity entity,
                                float scaleBase, int mouseX, int mouseY) {
        renderAt(g, x, y, entity, scaleBase, Adjustment.none(), true, mouseX, mouseY);
    }

    /**
     * 同 {@link #renderAt(GuiGraphics, int, int, Entity, float, int, int)}，但不做 scissor 裁剪。
     */
    public static void renderAtUnclipped(GuiGraphics g, int x, int y, Entity entity,
                                         float scaleBase, int mouseX, int mouseY) {
        renderAt(g, x, y, entity, scaleBase, Adjustment.none(), false, mouseX, mouseY);
    }

    private static void renderAt(GuiGraphics g, int x, int y, Entity entity,
                                 float scaleBase, Adjustment adjustment, boolean clip,
                                 int mouseX, int mouseY) {
        // Returning here, before the scissor is enabled, leaves nothing to undo.
        if (!(entity instanceof LivingEntity golem)) {
            return;
        }
        if (golem instanceof AbstractGolemEntity<?, ?> agolem) {
            float sf = agolem.getScale();
            // Guards against division by zero or tiny scales; a scale of 2 halves scaleBase, so 30
            // becomes 15.
            if (sf > 0.0001f) {
                scaleBase /= sf;
            }
        }
        // Positive when the mouse is left of x; 50 px to the left gives atan(1), about 0.785 rad.
        float ax = (float) Math.atan((x - mouseX) / TRACK_RANGE);
        // The vertical reference point sits 40 px above the anchor y.
        float ay = (float) Math.atan((y - 40 - mouseY) / TRACK_RANGE);
        int halfW = HALF_W + adjustment.halfWidth();
        int height = HEIGHT + adjustment.height();
        int footMargin = FOOT_MARGIN + adjustment.footMargin();
        if (clip) {
            // The same rectangle also bounds the render below; with no adjustment it spans x - 29
            // to x + 29 and y - 64 to y + 8, which is 58 by 72 px.
            g.enableScissor(x - halfW, y - height, x + halfW, y + footMargin);
        }
        // Truncated to an int and never below 1, so a scaleBase of 0.5 still renders at 1.
        int sc = Math.max(1, (int) scaleBase);
        // 让实体包围盒的中心落在取景窗口的竖直中心
        float yOffset = ((height - footMargin) / 2.0f) / sc - golem.getBbHeight() / 2.0f;
        InventoryScreen.renderEntityInInventoryFollowsAngle(
                g, x - halfW, y - height, x + halfW, y + footMargin,
                sc, yOffset, ax, ay, golem);
        // Disabled only when it was enabled above, so enable and disable stay paired.
        if (clip) {
            g.disableScissor();
        }
    }
}
