package chart.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import config.ChartConfig;
import layers.AxisLayer;
import layers.BorderLayer;
import layers.HeaderLayer;
import layers.LegendLayer;
import layers.MarkerLayer;
import layers.OverlayLayer;
import layers.PathLayer;
import layers.SeriesLayer;
import layers.TitleLayer;
import layers.ValueLayer;
import data.ChartData;

/**
 * 图表各层绘制的管理类, 交由各层实现图表各区域的绘画
 */
public class ChartOverlay {

    // 路径层
    private PathLayer pathLayer;

    // 边框层
    private BorderLayer borderLayer;

    // 系列层
    private SeriesLayer seriesLayer;

    // 覆层
    private OverlayLayer overlayLayer;

    // 标题层
    private TitleLayer titleLayer;

    // 标记层
    private MarkerLayer markerLayer;

    // 值层
    private ValueLayer valueLayer;

    // 头部层
    private HeaderLayer headerLayer;

    // 轴层
    private AxisLayer axisLayer;

    // 图例层
    private LegendLayer legendLayer;

    // 图表相对于当前左上角的水平偏移值
    private int offsetX;

    // 图表相对于当前左上角的垂直偏移值
    private int offsetY;

    // 放大级别
    private int zoom;

    /**
     * All ten layers receive this one Paint and config, so a style or colour one layer sets on the
     * paint is still set when the next layer draws. Every layer field is assigned here and no
     * shown code clears one, so each draw method's null check passes once construction finishes.
     * offsetX, offsetY and zoom are 0 until setLayout is called, so drawing before that uses the
     * top-left corner and zoom level 0.
     */
    public ChartOverlay(@NonNull ChartConfig config) {
        // 生成画笔对象
        final Paint paint = new Paint();
        // Fill is the starting style every layer inherits from the shared paint; a layer that
        // needs outlines has to switch it itself, and that switch carries over to whichever layer
        // draws next.
        paint.setStyle(Paint.Style.FILL);
        // Anti-aliasing is set once here for every layer, smoothing the edges of shapes, lines and
        // text, since all layers draw with this same object.
        paint.setAntiAlias(true);

        // 初始化路径层
        this.pathLayer = new PathLayer(paint, config);

        // 初始化边框层
        this.borderLayer = new BorderLayer(paint, config);

        // 初始化系列层
        this.seriesLayer = new SeriesLayer(paint, config);

        // 初始化覆层
        this.overlayLayer = new OverlayLayer(paint, config);

        // 初始化标题层
        this.titleLayer = new TitleLayer(paint, config);

        // 初始化标记层
        this.markerLayer = new MarkerLayer(paint, config);

        // 初始化值层
        this.valueLayer = new ValueLayer(paint, config);

        // 初始化头部层
        this.headerLayer = new HeaderLayer(paint, config);

        // 初始化轴层
        this.axisLayer = new AxisLayer(paint, config);

        // 初始化图例层
        this.legendLayer = new LegendLayer(paint, config);
    }

    /**
     * 生成图表背景
     * @param canvas Canvas 图表布局对象
     * @param animate 传给路径层的标志
     */
    public void drawBackground(@NonNull Canvas canvas, boolean animate) {
        // 当边框层存在的场合
        if (this.borderLayer != null) {
            // 调用路径层实现图表背景绘画
            this.pathLayer.draw(canvas, this.offsetX, animate, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表边框
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawBorder(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当边框层存在的场合
        if (this.borderLayer != null) {
            // 调用边框层实现图表边框绘画
            this.borderLayer.draw(canvas, d, this.offsetX, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表头部
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawHeader(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当头部层存在的场合
        if (this.headerLayer != null) {
            // 调用头部层实现图表头部绘画
            this.headerLayer.draw(canvas, d, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表标记点
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawMarkers(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当标记层存在的场合
        if (this.markerLayer != null) {
            // 调用标记层实现图表标记点绘画
            this.markerLayer.draw(canvas, d, this.offsetX, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表线条
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawSeries(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 系列层存在的场合
        if (this.seriesLayer != null) {
            // 调用系列层实现图表线条绘画
            this.seriesLayer.draw(canvas, d, this.offsetX, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表Legend
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawLegend(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当图例层存在的场合
        if (this.legendLayer != null) {
            // 调用图例层实现图表Legend绘画
            this.legendLayer.draw(canvas, d, this.offsetX, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表标题
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawTitle(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当标题层存在的场合
        if (this.titleLayer != null) {
            // 调用标题层实现图表标题绘画
            this.titleLayer.draw(canvas, d, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表轴
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawAxis(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当轴层存在的场合
        if (this.axisLayer != null) {
            // 调用轴层实现图表轴绘画
            this.axisLayer.draw(canvas, d, this.offsetX, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表数据值
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawValues(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当值层存在的场合
        if (this.valueLayer != null) {
            // 调用值层实现图表数据值绘画
            this.valueLayer.draw(canvas, d, this.offsetY, this.zoom);
        }
    }

    /**
     * 生成图表overlay
     * @param canvas Canvas 图表布局对象
     * @param d 图表数据
     */
    public void drawOverlay(@NonNull Canvas canvas, @NonNull ChartData d) {
        // 当覆层存在的场合
        if (this.overlayLayer != null) {
            // 调用覆层实现图表overlay绘画
            this.overlayLayer.draw(canvas, d, this.offsetY, this.zoom);
        }
    }

    /**
     * 配置图表相对于当前左上角的位置偏移值
     *
     * @param offsetX int 图表相对于当前左上角的水平偏移值
     * @param offsetY int 图表相对于当前左上角的垂直偏移值
     * @param zoom int 放大级别
     */
    public void setLayout(int offsetX, int offsetY, int zoom) {
        // 保存图表相对于当前左上角的水平偏移值
        this.offsetX = offsetX;

        // 保存图表相对于当前左上角的垂直偏移值
        this.offsetY = offsetY;

        // 保存放大级别
        this.zoom = zoom;
    }
}
