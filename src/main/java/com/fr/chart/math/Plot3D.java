package com.fr.chart.math;

/**
 * Marks a plot drawn in three dimensions.
 */
public interface Plot3D {
}
