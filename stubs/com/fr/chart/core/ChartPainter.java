/*
 * Stand-in for the chart engine's renderer, the part of the product that draws a chart in a cell,
 * a float element, the chart dialog's previews and the pages of a result. That renderer is not
 * among the project's files and is not rebuilt: this plain class draws the chart's data as its
 * plot kind says (bars, lines, areas, pie slices, a radar polygon, a meter dial, scatter points),
 * with the title on top and the legend at its place, and nothing fancy.
 */
package com.fr.chart.core;

import com.fr.base.Inter;
import com.fr.chart.Chart;
import com.fr.chart.ChartCollection;
import com.fr.chart.ChartData;
import com.fr.chart.ChartDataResolver;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.legend.Legend;
import com.fr.chart.math.Plot3D;
import com.fr.chart.plot.AreaPlot;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.BarPlot;
import com.fr.chart.plot.CategoryPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.LinePlot;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.MeterStyle;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.RadarPlot;
import com.fr.chart.plot.StockPlot;
import com.fr.chart.plot.StripedPlot;
import com.fr.chart.plot.XYScatterPlot;
import com.fr.report.Report;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

public class ChartPainter {
	/** The colours of the series (of the slices of a pie), in turn. */
	private static final Color[] COLORS = {new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59),
			new Color(0x8064A2), new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A)};
	private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 12);
	private static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);
	private static final int GAP = 4;
	private static final int BOX = 8;
	// the offset of a 3D plot's shade, in pixels
	private static final int DEPTH = 5;

	private static final int BAR = 0;
	private static final int LINE = 1;
	private static final int AREA = 2;

	private ChartPainter() {
	}

	/**
	 * Draws the selected chart of the collection inside the bounds: its data resolved from the
	 * report (the template in the designer, the computed result in a page) and the parameters
	 * (may be null). Without a chart, the word for a chart is drawn.
	 */
	public static void paint(Graphics2D g, ChartCollection charts, Rectangle bounds, Report report, Map parameters) {
		if (bounds.width <= 2 * GAP || bounds.height <= 2 * GAP) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.clip(bounds);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(Color.WHITE);
		g2.fill(bounds);
		Chart chart = charts == null ? null : charts.getSelectedChart();
		Plot plot = chart == null ? null : chart.getPlot();
		Rectangle area = new Rectangle(bounds.x + GAP, bounds.y + GAP, bounds.width - 2 * GAP, bounds.height - 2 * GAP);
		if (plot == null) {
			g2.setFont(TITLE_FONT);
			g2.setColor(Color.GRAY);
			centered(g2, Inter.getLocText("Chart"), bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
			g2.dispose();
			return;
		}
		ChartData data = ChartDataResolver.resolve(chart.getFilterDefinition(), report, parameters);
		String title = chart.getTitle();
		if (title != null && title.length() > 0) {
			g2.setFont(TITLE_FONT);
			g2.setColor(Color.BLACK);
			FontMetrics fm = g2.getFontMetrics();
			centered(g2, title, area.x + area.width / 2, area.y + fm.getHeight() / 2);
			area.y += fm.getHeight() + GAP;
			area.height -= fm.getHeight() + GAP;
		}
		boolean pie = plot instanceof PiePlot;
		String[] names = pie ? data.getCategories() : data.getSeriesNames();
		Legend legend = plot.getLegend();
		if (legend != null && legend.isLegendVisible() && names.length > 0 && !(plot instanceof MeterPlot)) {
			area = paintLegend(g2, legend, names, area);
		}
		if (area.width > 2 * GAP && area.height > 2 * GAP) {
			g2.setFont(LABEL_FONT);
			paintPlot(g2, plot, data, area);
		}
		g2.dispose();
	}

	private static Color color(int index) {
		return COLORS[index % COLORS.length];
	}

	private static void centered(Graphics2D g, String text, int x, int y) {
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, x - fm.stringWidth(text) / 2, y + fm.getAscent() / 2 - 1);
	}

	/** Draws the names with their colour boxes at the legend's side; what is left for the plot. */
	private static Rectangle paintLegend(Graphics2D g, Legend legend, String[] names, Rectangle area) {
		g.setFont(legend.getFRFont() == null ? LABEL_FONT : legend.getFRFont());
		FontMetrics fm = g.getFontMetrics();
		int line = Math.max(fm.getHeight(), BOX + 2);
		int[] widths = new int[names.length];
		int widest = 0;
		int total = 0;
		for (int i = 0; i < names.length; i++) {
			widths[i] = BOX + GAP + fm.stringWidth(String.valueOf(names[i])) + 2 * GAP;
			widest = Math.max(widest, widths[i]);
			total += widths[i];
		}
		int position = legend.getPosition();
		Rectangle rest = new Rectangle(area);
		int x;
		int y;
		boolean across = position == SwingConstants.TOP || position == SwingConstants.BOTTOM;
		if (across) {
			x = area.x + Math.max(0, (area.width - total) / 2);
			y = position == SwingConstants.TOP ? area.y : area.y + area.height - line;
			rest.height -= line + GAP;
			if (position == SwingConstants.TOP) {
				rest.y += line + GAP;
			}
		} else {
			x = position == SwingConstants.LEFT ? area.x : area.x + area.width - widest;
			y = area.y + Math.max(0, (area.height - names.length * line) / 2);
			rest.width -= widest + GAP;
			if (position == SwingConstants.LEFT) {
				rest.x += widest + GAP;
			}
		}
		for (int i = 0; i < names.length; i++) {
			g.setColor(color(i));
			g.fillRect(x, y + (line - BOX) / 2, BOX, BOX);
			g.setColor(legend.getFRFont() == null ? Color.BLACK : legend.getFRFont().getForeground());
			g.drawString(String.valueOf(names[i]), x + BOX + GAP, y + (line - fm.getHeight()) / 2 + fm.getAscent());
			if (across) {
				x += widths[i];
			} else {
				y += line;
			}
		}
		return rest;
	}

	private static void paintPlot(Graphics2D g, Plot plot, ChartData data, Rectangle area) {
		if (plot instanceof PiePlot) {
			paintPie(g, (PiePlot) plot, data, area);
		} else if (plot instanceof MeterPlot) {
			paintMeter(g, ((MeterPlot) plot).getMeterStyle(), data, area);
		} else if (plot instanceof RadarPlot) {
			paintRadar(g, (RadarPlot) plot, data, area);
		} else if (plot instanceof XYScatterPlot) {
			paintScatter(g, (XYScatterPlot) plot, data, area);
		} else {
			int count = data.getSeriesNames().length;
			int[] kinds = new int[count];
			for (int s = 0; s < count; s++) {
				Plot seriesPlot = plot;
				if (plot instanceof CustomPlot) {
					Object mapped = ((CustomPlot) plot).getPlotMap().get(Integer.valueOf(s));
					seriesPlot = mapped instanceof Plot ? (Plot) mapped : ((CustomPlot) plot).getDefaultPlot();
				}
				kinds[s] = seriesPlot instanceof LinePlot ? LINE : seriesPlot instanceof AreaPlot ? AREA : BAR;
			}
			paintCategories(g, plot, data, area, kinds);
		}
	}

	/**
	 * The value range of the axis and the step between its ticks: its custom bounds and
	 * increment, else from zero to the extremes of the values rounded out to a step of 1, 2 or 5
	 * times a power of ten.
	 */
	private static double[] range(ValueAxis axis, double[][]... valueSets) {
		double min = 0;
		double max = 0;
		for (double[][] values : valueSets) {
			for (int s = 0; s < values.length; s++) {
				for (int c = 0; c < values[s].length; c++) {
					if (!Double.isNaN(values[s][c])) {
						min = Math.min(min, values[s][c]);
						max = Math.max(max, values[s][c]);
					}
				}
			}
		}
		if (axis != null && axis.isCustomMinValue()) {
			min = axis.getMinValue();
		}
		if (axis != null && axis.isCustomMaxValue()) {
			max = axis.getMaxValue();
		}
		if (max <= min) {
			max = min + 1;
		}
		double step = (max - min) / 5;
		if (axis != null && axis.isCustomIncrement() && axis.getIncrement() > 0 && (max - min) / axis.getIncrement() <= 50) {
			step = axis.getIncrement();
		} else if (axis == null || !axis.isCustomMinValue() || !axis.isCustomMaxValue()) {
			double power = Math.pow(10, Math.floor(Math.log10(step)));
			step = step <= power ? power : step <= 2 * power ? 2 * power : step <= 5 * power ? 5 * power : 10 * power;
			if (axis == null || !axis.isCustomMinValue()) {
				min = Math.floor(min / step) * step;
			}
			if (axis == null || !axis.isCustomMaxValue()) {
				max = Math.ceil(max / step) * step;
			}
		}
		return new double[] {min, max, step};
	}

	/** The values of the ticks of the range. */
	private static double[] ticks(double[] range) {
		int count = Math.max(1, (int) Math.floor((range[1] - range[0]) / range[2] + 1e-9));
		double[] ticks = new double[count + 1];
		for (int i = 0; i <= count; i++) {
			ticks[i] = range[0] + range[2] * i;
		}
		return ticks;
	}

	/** The width of the widest tick label. */
	private static int labelWidth(FontMetrics fm, double[] ticks) {
		int width = 0;
		for (int i = 0; i < ticks.length; i++) {
			width = Math.max(width, fm.stringWidth(number(ticks[i])));
		}
		return width;
	}

	private static String number(double value) {
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value)
				: String.valueOf(Math.round(value * 100) / 100.0);
	}

	/**
	 * The axes, the value grid and each series as its kind says: bars side by side in each
	 * category's slot (one on another when stacked; across when the plot is horizontal), lines
	 * (with markers when the plot shows them), filled areas. Stacked series start where the one
	 * before ended, a percent plot's to 100 each category. A 3D plot gets a shade.
	 */
	private static void paintCategories(Graphics2D g, Plot plot, ChartData data, Rectangle area, int[] kinds) {
		String[] categories = data.getCategories();
		double[][] values = data.getValues();
		boolean horizontal = plot instanceof BarPlot && ((BarPlot) plot).isHorizontal();
		boolean stacked = plot instanceof CategoryPlot && ((CategoryPlot) plot).isStacked();
		boolean percent = stacked && ((CategoryPlot) plot).isPercent();
		boolean markers = !(plot instanceof LinePlot) || ((LinePlot) plot).isShowMarker();
		int count = Math.max(1, categories.length);
		// where each series' value starts and ends, as drawn
		double[][] bases = new double[values.length][count];
		double[][] tops = new double[values.length][count];
		for (int c = 0; c < count; c++) {
			double total = 0;
			for (int s = 0; s < values.length; s++) {
				total += c < values[s].length && !Double.isNaN(values[s][c]) ? Math.abs(values[s][c]) : 0;
			}
			double up = 0;
			double down = 0;
			for (int s = 0; s < values.length; s++) {
				double v = c < values[s].length ? values[s][c] : Double.NaN;
				if (percent && !Double.isNaN(v)) {
					v = total == 0 ? 0 : v / total * 100;
				}
				if (Double.isNaN(v)) {
					bases[s][c] = Double.NaN;
					tops[s][c] = Double.NaN;
				} else if (stacked && !(plot instanceof BarPlot)) {
					// lines and areas stack on the sum of those before
					bases[s][c] = up;
					tops[s][c] = up + v;
					up = tops[s][c];
				} else if (stacked) {
					// bars stack upward from zero and downward from zero apart
					bases[s][c] = v >= 0 ? up : down;
					tops[s][c] = bases[s][c] + v;
					up = v >= 0 ? tops[s][c] : up;
					down = v < 0 ? tops[s][c] : down;
				} else {
					bases[s][c] = 0;
					tops[s][c] = v;
				}
			}
		}
		double[] range = range(plot.getValueAxis(), tops);
		if (percent && (plot.getValueAxis() == null || !plot.getValueAxis().isCustomMaxValue())) {
			range[1] = Math.min(range[1], 100);
		}
		double[] ticks = ticks(range);
		FontMetrics fm = g.getFontMetrics();
		int valueWidth = labelWidth(fm, ticks);
		int categoryWidth = 0;
		for (int c = 0; c < categories.length; c++) {
			categoryWidth = Math.max(categoryWidth, fm.stringWidth(String.valueOf(categories[c])));
		}
		int left = horizontal ? Math.min(categoryWidth, area.width / 3) : valueWidth;
		Rectangle p = new Rectangle(area.x + left + GAP, area.y + DEPTH + 1, 0, 0);
		p.width = area.x + area.width - p.x - (horizontal ? valueWidth / 2 : 0) - DEPTH - 1;
		p.height = area.y + area.height - fm.getHeight() - GAP - p.y;
		if (p.width <= 0 || p.height <= 0) {
			return;
		}
		Color background = null;
		boolean stagger = false;
		if (plot instanceof CategoryPlot || plot instanceof StockPlot) {
			background = ((StripedPlot) plot).getBgColor();
			stagger = ((StripedPlot) plot).getBgStagger();
		}
		if (background != null) {
			g.setColor(background);
			g.fill(p);
		}
		for (int i = 0; i < ticks.length; i++) {
			double low = ticks[i];
			double high = i + 1 < ticks.length ? ticks[i + 1] : range[1];
			if (stagger && high > low && i % 2 == 0) {
				g.setColor(new Color(0, 0, 0, 16));
				g.fill(bar(p, range, horizontal, 0, 1, low, high));
			}
			Rectangle line = bar(p, range, horizontal, 0, 1, low, low);
			g.setColor(new Color(0xDDDDDD));
			g.drawLine(line.x, line.y, line.x + line.width, line.y + line.height);
			g.setColor(Color.DARK_GRAY);
			String label = number(low);
			if (horizontal) {
				g.drawString(label, line.x - fm.stringWidth(label) / 2, p.y + p.height + GAP + fm.getAscent());
			} else {
				g.drawString(label, p.x - GAP - fm.stringWidth(label), line.y + fm.getAscent() / 2 - 1);
			}
		}
		for (int c = 0; c < categories.length; c++) {
			g.setColor(Color.DARK_GRAY);
			String label = String.valueOf(categories[c]);
			Rectangle slot = bar(p, range, horizontal, (c + 0.5) / count, (c + 0.5) / count, range[0], range[0]);
			if (horizontal) {
				g.drawString(label, p.x - GAP - fm.stringWidth(label), slot.y + fm.getAscent() / 2 - 1);
			} else {
				g.drawString(label, slot.x - fm.stringWidth(label) / 2, p.y + p.height + GAP + fm.getAscent());
			}
		}
		Graphics2D plotG = (Graphics2D) g.create();
		plotG.clip(new Rectangle(p.x, p.y - DEPTH, p.width + DEPTH + 1, p.height + DEPTH + 1));
		boolean shade = plot instanceof Plot3D || plot instanceof Bar2DPlot && ((Bar2DPlot) plot).is3DSimulation();
		int bars = 0;
		for (int s = 0; s < kinds.length; s++) {
			if (kinds[s] == BAR) {
				bars++;
			}
		}
		double zero = Math.max(range[0], Math.min(range[1], 0));
		float alpha = plot.getDataSeriesCollection() == null ? 1f : plot.getDataSeriesCollection().getAlpha();
		Composite opaque = plotG.getComposite();
		for (int s = 0, bar = 0; s < values.length; s++) {
			if (kinds[s] == BAR) {
				int places = stacked ? 1 : bars;
				int place = stacked ? 0 : bar;
				for (int c = 0; c < count; c++) {
					if (Double.isNaN(tops[s][c])) {
						continue;
					}
					double from = (c + 0.15 + 0.7 * place / places) / count;
					double to = (c + 0.15 + 0.7 * (place + 1) / places) / count;
					Rectangle r = bar(p, range, horizontal, from, to, stacked ? bases[s][c] : zero, tops[s][c]);
					if (horizontal) {
						r.height = Math.max(1, r.height - 1);
					} else {
						r.width = Math.max(1, r.width - 1);
					}
					if (shade) {
						plotG.setColor(color(s).darker());
						plotG.fillPolygon(new int[] {r.x, r.x + DEPTH, r.x + r.width + DEPTH, r.x + r.width + DEPTH, r.x + r.width},
								new int[] {r.y, r.y - DEPTH, r.y - DEPTH, r.y + r.height - DEPTH, r.y + r.height}, 5);
					}
					plotG.setColor(color(s));
					plotG.setComposite(alphaComposite(alpha));
					plotG.fill(r);
					plotG.setComposite(opaque);
				}
				bar++;
				continue;
			}
			Path2D.Double line = new Path2D.Double();
			Path2D.Double base = new Path2D.Double();
			int first = -1;
			for (int c = 0; c < count; c++) {
				if (Double.isNaN(tops[s][c])) {
					continue;
				}
				Rectangle top = bar(p, range, horizontal, (c + 0.5) / count, (c + 0.5) / count, tops[s][c], tops[s][c]);
				Rectangle bottom = bar(p, range, horizontal, (c + 0.5) / count, (c + 0.5) / count,
						stacked ? bases[s][c] : zero, stacked ? bases[s][c] : zero);
				if (first < 0) {
					line.moveTo(top.x, top.y);
					base.moveTo(bottom.x, bottom.y);
					first = c;
				} else {
					line.lineTo(top.x, top.y);
					base.lineTo(bottom.x, bottom.y);
				}
			}
			if (first < 0) {
				continue;
			}
			if (kinds[s] == AREA) {
				Path2D.Double filled = new Path2D.Double(line);
				Path2D.Double back = reversed(base);
				filled.append(back, true);
				filled.closePath();
				if (shade) {
					plotG.setColor(color(s).darker());
					plotG.fill(AffineTransform.getTranslateInstance(DEPTH, -DEPTH).createTransformedShape(filled));
				}
				plotG.setColor(color(s));
				plotG.setComposite(alphaComposite(Math.min(alpha, 0.8f)));
				plotG.fill(filled);
				plotG.setComposite(opaque);
			} else {
				plotG.setColor(color(s));
				plotG.setStroke(new BasicStroke(2f));
				plotG.draw(line);
				plotG.setStroke(new BasicStroke(1f));
				for (int c = first; c < count && markers; c++) {
					if (!Double.isNaN(tops[s][c])) {
						Rectangle top = bar(p, range, horizontal, (c + 0.5) / count, (c + 0.5) / count, tops[s][c], tops[s][c]);
						plotG.fillRect(top.x - 3, top.y - 3, 7, 7);
					}
				}
			}
		}
		plotG.dispose();
		g.setColor(Color.GRAY);
		Rectangle axis = bar(p, range, horizontal, 0, 1, zero, zero);
		g.drawLine(axis.x, axis.y, axis.x + axis.width, axis.y + axis.height);
		if (horizontal) {
			g.drawLine(p.x, p.y + p.height, p.x + p.width, p.y + p.height);
		} else {
			g.drawLine(p.x, p.y, p.x, p.y + p.height);
		}
	}

	/**
	 * The rectangle in the plot area between two places along the categories (0 to 1) and two
	 * values: upright, or lying across when horizontal (the first category at the top).
	 */
	private static Rectangle bar(Rectangle p, double[] range, boolean horizontal, double from, double to, double low,
			double high) {
		double a = (Math.min(low, high) - range[0]) / (range[1] - range[0]);
		double b = (Math.max(low, high) - range[0]) / (range[1] - range[0]);
		a = Math.max(0, Math.min(1, a));
		b = Math.max(0, Math.min(1, b));
		if (horizontal) {
			int x = (int) Math.round(p.x + a * p.width);
			int y = (int) Math.round(p.y + from * p.height);
			return new Rectangle(x, y, (int) Math.round(p.x + b * p.width) - x, (int) Math.round(p.y + to * p.height) - y);
		}
		int x = (int) Math.round(p.x + from * p.width);
		int y = (int) Math.round(p.y + p.height - b * p.height);
		return new Rectangle(x, y, (int) Math.round(p.x + to * p.width) - x, (int) Math.round(p.y + p.height - a * p.height) - y);
	}

	/** The path's points in the other order, as one line. */
	private static Path2D.Double reversed(Path2D.Double path) {
		List<double[]> points = new ArrayList<double[]>();
		double[] coords = new double[6];
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			it.currentSegment(coords);
			points.add(new double[] {coords[0], coords[1]});
		}
		Path2D.Double back = new Path2D.Double();
		for (int i = points.size() - 1; i >= 0; i--) {
			if (i == points.size() - 1) {
				back.moveTo(points.get(i)[0], points.get(i)[1]);
			} else {
				back.lineTo(points.get(i)[0], points.get(i)[1]);
			}
		}
		return back;
	}

	private static AlphaComposite alphaComposite(float alpha) {
		return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha > 0 && alpha <= 1 ? alpha : 1f);
	}

	private static int y(Rectangle p, double[] range, double value) {
		return (int) Math.round(p.y + p.height - (value - range[0]) / (range[1] - range[0]) * p.height);
	}

	/**
	 * The first series' values as slices, each category one, from the start angle clockwise; each
	 * slice moved out from the centre by the separation (a percent of the radius). A 3D pie gets a
	 * darker rim below.
	 */
	private static void paintPie(Graphics2D g, PiePlot plot, ChartData data, Rectangle area) {
		double[] values = data.getValues().length == 0 ? new double[0] : data.getValues()[0];
		double total = 0;
		for (int c = 0; c < values.length; c++) {
			if (values[c] > 0) {
				total += values[c];
			}
		}
		if (total <= 0) {
			return;
		}
		boolean shade = plot instanceof Plot3D;
		int depth = shade ? DEPTH * 2 : 0;
		int diameter = Math.min(area.width, area.height - depth) - 2 * GAP;
		double separation = diameter / 2.0 * Math.max(0, plot.getSeparatePercent()) / 100.0;
		diameter -= (int) (2 * separation);
		if (diameter <= 0) {
			return;
		}
		double cx = area.x + area.width / 2.0;
		double cy = area.y + (area.height - depth) / 2.0;
		for (int layer = shade ? 0 : 1; layer <= 1; layer++) {
			double angle = plot.getStartAngle();
			for (int c = 0; c < values.length; c++) {
				if (!(values[c] > 0)) {
					continue;
				}
				double extent = values[c] / total * 360;
				double middle = Math.toRadians(angle - extent / 2);
				double x = cx + Math.cos(middle) * separation - diameter / 2.0;
				double y = cy - Math.sin(middle) * separation - diameter / 2.0 + (layer == 0 ? depth : 0);
				Arc2D.Double slice = new Arc2D.Double(x, y, diameter, diameter, angle, -extent, Arc2D.PIE);
				g.setColor(layer == 0 ? color(c).darker() : color(c));
				g.fill(slice);
				if (layer == 1) {
					g.setColor(Color.WHITE);
					g.draw(slice);
				}
				angle -= extent;
			}
		}
	}

	/**
	 * A dial over the style's angle from its start value to its end value, ticks at its tick size
	 * and a needle at the first value.
	 */
	private static void paintMeter(Graphics2D g, MeterStyle style, ChartData data, Rectangle area) {
		double start = style.getStartValue();
		double end = style.getEndValue();
		if (end == start) {
			end = start + 100;
		}
		int sweep = style.getMeterAngle() <= 0 || style.getMeterAngle() > 360 ? 180 : style.getMeterAngle();
		FontMetrics fm = g.getFontMetrics();
		int diameter = Math.min(area.width, sweep <= 180 ? 2 * (area.height - fm.getHeight() - GAP) : area.height) - 2 * GAP;
		if (diameter <= 0) {
			return;
		}
		double cx = area.x + area.width / 2.0;
		double cy = sweep <= 180 ? area.y + GAP + diameter / 2.0 : area.y + area.height / 2.0;
		double r = diameter / 2.0;
		double from = 90 + sweep / 2.0;
		Arc2D.Double dial = new Arc2D.Double(cx - r, cy - r, diameter, diameter, from, -sweep, Arc2D.PIE);
		g.setColor(style.getDialBackgroundColor() == null ? new Color(0xEEEEEE) : style.getDialBackgroundColor());
		g.fill(dial);
		g.setColor(Color.GRAY);
		g.draw(dial);
		int steps = 10;
		if (style.getTickSize() > 0 && Math.abs(end - start) / style.getTickSize() <= 50) {
			steps = Math.max(1, (int) Math.round(Math.abs(end - start) / style.getTickSize()));
		}
		Color tickColor = style.getTickColor() == null ? Color.DARK_GRAY : style.getTickColor();
		for (int i = 0; i <= steps; i++) {
			double a = Math.toRadians(from - sweep * i / (double) steps);
			g.setColor(tickColor);
			g.draw(new Line2D.Double(cx + Math.cos(a) * r * 0.85, cy - Math.sin(a) * r * 0.85, cx + Math.cos(a) * r,
					cy - Math.sin(a) * r));
			if (style.isTickLabelsVisible() && (i == 0 || i == steps || steps <= 10)) {
				String label = number(start + (end - start) * i / steps);
				centered(g, label, (int) (cx + Math.cos(a) * r * 0.7), (int) (cy - Math.sin(a) * r * 0.7));
			}
		}
		double[][] values = data.getValues();
		if (values.length > 0 && values[0].length > 0 && !Double.isNaN(values[0][0])) {
			double value = values[0][0];
			double fraction = Math.max(0, Math.min(1, (value - start) / (end - start)));
			double a = Math.toRadians(from - sweep * fraction);
			g.setColor(style.getNeedleColor() == null ? Color.RED : style.getNeedleColor());
			g.setStroke(new BasicStroke(2f));
			g.draw(new Line2D.Double(cx, cy, cx + Math.cos(a) * r * 0.8, cy - Math.sin(a) * r * 0.8));
			g.setStroke(new BasicStroke(1f));
			g.fill(new Arc2D.Double(cx - 4, cy - 4, 8, 8, 0, 360, Arc2D.CHORD));
			String units = style.getUnits() == null ? "" : " " + style.getUnits();
			g.setColor(Color.BLACK);
			centered(g, number(value) + units, (int) cx, (int) (sweep <= 180 ? cy + fm.getHeight() : cy + r / 2));
		}
	}

	/** A spoke each category, a polygon each series (filled and with markers as the plot says). */
	private static void paintRadar(Graphics2D g, RadarPlot plot, ChartData data, Rectangle area) {
		String[] categories = data.getCategories();
		int count = categories.length;
		if (count < 3) {
			int[] kinds = new int[data.getSeriesNames().length];
			Arrays.fill(kinds, LINE);
			paintCategories(g, plot, data, area, kinds);
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		double r = Math.min(area.width, area.height) / 2.0 - fm.getHeight() - GAP;
		if (r <= 0) {
			return;
		}
		double cx = area.x + area.width / 2.0;
		double cy = area.y + area.height / 2.0;
		double[] range = range(null, data.getValues());
		for (int ring = 1; ring <= 4; ring++) {
			Polygon polygon = new Polygon();
			for (int c = 0; c < count; c++) {
				double a = Math.PI / 2 - 2 * Math.PI * c / count;
				polygon.addPoint((int) (cx + Math.cos(a) * r * ring / 4), (int) (cy - Math.sin(a) * r * ring / 4));
			}
			g.setColor(new Color(0xDDDDDD));
			g.drawPolygon(polygon);
		}
		for (int c = 0; c < count; c++) {
			double a = Math.PI / 2 - 2 * Math.PI * c / count;
			g.setColor(Color.GRAY);
			g.draw(new Line2D.Double(cx, cy, cx + Math.cos(a) * r, cy - Math.sin(a) * r));
			g.setColor(Color.DARK_GRAY);
			centered(g, String.valueOf(categories[c]), (int) (cx + Math.cos(a) * (r + fm.getHeight() / 2 + 2)),
					(int) (cy - Math.sin(a) * (r + fm.getHeight() / 2 + 2)));
		}
		double[][] values = data.getValues();
		Composite opaque = g.getComposite();
		for (int s = 0; s < values.length; s++) {
			Polygon polygon = new Polygon();
			for (int c = 0; c < count && c < values[s].length; c++) {
				double v = Double.isNaN(values[s][c]) ? range[0] : values[s][c];
				double length = r * (v - range[0]) / (range[1] - range[0]);
				double a = Math.PI / 2 - 2 * Math.PI * c / count;
				polygon.addPoint((int) (cx + Math.cos(a) * length), (int) (cy - Math.sin(a) * length));
			}
			g.setColor(color(s));
			if (plot.isFilled()) {
				g.setComposite(alphaComposite(0.4f));
				g.fillPolygon(polygon);
				g.setComposite(opaque);
			}
			if (plot.isShowLine() || !plot.isFilled()) {
				g.setStroke(new BasicStroke(2f));
				g.drawPolygon(polygon);
				g.setStroke(new BasicStroke(1f));
			}
			if (plot.isShowMarker()) {
				for (int i = 0; i < polygon.npoints; i++) {
					g.fillRect(polygon.xpoints[i] - 3, polygon.ypoints[i] - 3, 7, 7);
				}
			}
		}
	}

	/**
	 * Each series' values as points over x: the categories where they are numbers, else their
	 * places.
	 */
	private static void paintScatter(Graphics2D g, XYScatterPlot plot, ChartData data, Rectangle area) {
		String[] categories = data.getCategories();
		double[] xs = new double[categories.length];
		double minX = 0;
		double maxX = 0;
		for (int c = 0; c < categories.length; c++) {
			try {
				xs[c] = Double.parseDouble(String.valueOf(categories[c]).trim());
			} catch (NumberFormatException e) {
				xs[c] = c + 1;
			}
			minX = c == 0 ? Math.min(0, xs[c]) : Math.min(minX, xs[c]);
			maxX = Math.max(maxX, xs[c]);
		}
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		double[] range = range(plot.getValueAxis(), data.getValues());
		double[] ticks = ticks(range);
		double[] xRange = range(null, new double[][] {{minX, maxX}});
		double[] xTicks = ticks(xRange);
		minX = xRange[0];
		maxX = xRange[1];
		FontMetrics fm = g.getFontMetrics();
		Rectangle p = new Rectangle(area.x + labelWidth(fm, ticks) + GAP, area.y + fm.getHeight() / 2, 0, 0);
		p.width = area.x + area.width - p.x - fm.stringWidth(number(maxX)) / 2 - GAP;
		p.height = area.y + area.height - fm.getHeight() - GAP - p.y;
		if (p.width <= 0 || p.height <= 0) {
			return;
		}
		if (plot.getBgColor() != null) {
			g.setColor(plot.getBgColor());
			g.fill(p);
		}
		for (int i = 0; i < ticks.length; i++) {
			int y = y(p, range, ticks[i]);
			g.setColor(new Color(0xDDDDDD));
			g.drawLine(p.x, y, p.x + p.width, y);
			g.setColor(Color.DARK_GRAY);
			String label = number(ticks[i]);
			g.drawString(label, p.x - GAP - fm.stringWidth(label), y + fm.getAscent() / 2 - 1);
		}
		for (int i = 0; i < xTicks.length; i++) {
			int x = (int) (p.x + (xTicks[i] - minX) / (maxX - minX) * p.width);
			String label = number(xTicks[i]);
			g.setColor(Color.DARK_GRAY);
			g.drawString(label, x - fm.stringWidth(label) / 2, p.y + p.height + GAP + fm.getAscent());
		}
		g.setColor(Color.GRAY);
		g.drawLine(p.x, p.y, p.x, p.y + p.height);
		g.drawLine(p.x, p.y + p.height, p.x + p.width, p.y + p.height);
		double[][] values = data.getValues();
		for (int s = 0; s < values.length; s++) {
			g.setColor(color(s));
			for (int c = 0; c < values[s].length && c < xs.length; c++) {
				if (!Double.isNaN(values[s][c])) {
					int x = (int) (p.x + (xs[c] - minX) / (maxX - minX) * p.width);
					g.fillOval(x - 3, y(p, range, values[s][c]) - 3, 7, 7);
				}
			}
		}
	}
}
