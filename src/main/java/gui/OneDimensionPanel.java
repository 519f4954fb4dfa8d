package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Timer;

import logic.LogicController;

/**
 * This class represents the graphical aspects for a One Dimensional simulation.
 * This means that it is responsible for paint this kind of simulation(image is
 * always correct), being also available for dynamic resizing. This class
 * extends AbsSimulationPanel and implements the simulation methods that were
 * declared there.
 * 
 * @see GUIController GUIController
 * @see TwoDimensionPanel TwoDimensionPanel
 * @see AbsSimulationPanel AbsSimulationPanel
 *
 */
class OneDimensionPanel extends AbsSimulationPanel {

	private static final long serialVersionUID = 1661872424415271462L;
	/**
	 * The width (in pixels) reserved for the canvas
	 */
	private int canvasWidth;
	/**
	 * The height (in pixels) reserved for the canvas
	 */
	private int canvasHeight;
	/**
	 * The height which is actually used in the canvas
	 */
	private int canvasHeightUsed;
	/**
	 * The actual delay stipulated for the simulation
	 */
	private int delay = 0;

	/**
	 * Horizontal scroll position in pixels, at one pixel per cell.
	 */
	private int hOffset;

	/**
	 * Canvas row holding the oldest generation once the canvas has wrapped. 0 means the rows are
	 * in order from the top.
	 */
	private int topLine;

	private byte[] initialValues;

	private ScrollingPanel scrollPane = null;

	private Color black = Color.BLACK;

	private Color white = Color.WHITE;

	/**
	 * Returns an instance of the OneDimensionPanel class. The size of the panel is
	 * always 640x460, no matter the size of the simulation.
	 */
	OneDimensionPanel() {
		// canvasHeight is also 460, so the visible area fills before the canvas starts wrapping.
		setPreferredSize(new Dimension(640, 460));
		buildPanel(0);
	}

	void buildPanel(int imageHeight) {
		LogicController l = LogicController.getInstance();
		// Copied, so later changes to the logic values do not alter the restart point.
		initialValues = l.getValues().clone();
		canvasWidth = l.getNumberOfCells();
		canvasHeight = 460;
		initCanvas();
		l.initializeIteration();
		if (scrollPane != null) {
			// Forced because the cell count may change while the width stays the same.
			scrollPane.check(true);
		}
		repaint();
	}

	@Override
	protected void initCanvas() {
		canvas = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics g = canvas.createGraphics();
		g.setColor(white);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.setColor(black);
		g.dispose();
		// Resets both counters so the next generation is drawn on row 0.
		canvasHeightUsed = 0;
		topLine = 0;
	}

	@Override
	public void paintComponent(Graphics g) {
		int height = getHeight();
		int width = getWidth();
		if (canvas == null) {
			g.fillRect(0, 0, width, height);
		} else {
			// Once more rows are used than fit, the view is shifted up so the newest generation
			// stays visible at the bottom.
			int vOffset = 0;
			if (canvasHeightUsed > height)
				vOffset = canvasHeightUsed - height;
			if (canvasHeight < height)
				g.fillRect(0, canvasHeight, width, height - canvasHeight);
			if (canvasWidth - hOffset < width)
				g.fillRect(canvasWidth - hOffset, 0, width - (canvasWidth - hOffset), height);
			putValues(g, -hOffset, -vOffset);
		}

	}

	/**
	 * When wrapped, the canvas is drawn in two slices, oldest first. With canvasHeight 460 and
	 * topLine 100, rows 100..459 go to the top 360 px and rows 0..99 go below them.
	 */
	private void putValues(Graphics g, int dx, int dy) {
		if (topLine == 0) {
			g.drawImage(canvas, dx, dy, null);
		} else {
			g.drawImage(canvas, dx, dy, dx + canvasWidth, dy + canvasHeight - topLine, 0, topLine, canvasWidth,
					canvasHeight, null);
			g.drawImage(canvas, dx, dy + canvasHeight - topLine, dx + canvasWidth, dy + canvasHeight, 0, 0, canvasWidth,
					topLine, null);
		}
	}

	JPanel getScrollingPanel() {
		if (scrollPane == null)
			scrollPane = new ScrollingPanel();
		return scrollPane;
	}

	Dimension getCanvasSize() {
		return new Dimension(canvasWidth, canvasHeight);
	}

	/**
	 * Rows fill top-down until canvasHeight. After that the canvas becomes a ring: each new
	 * generation overwrites the oldest row at topLine, which then advances and wraps to 0. With a
	 * height of 460, generation 460 writes row 0 (topLine becomes 1) and generation 919 writes row
	 * 459 (topLine becomes 0).
	 */
	void valuesToCanvas() {
		LogicController l = LogicController.getInstance();
		int generation = l.getIteration();
		int position;
		if (generation < canvasHeight) {
			position = generation;
			canvasHeightUsed = position + 1;
			topLine = 0;
		} else {
			position = topLine;
			topLine++;
			if (topLine >= canvasHeight) {
				topLine = 0;
			}
		}
		if(!l.asynchDiffsEnabled() && ! l.noiseDiffsEnabled()){
			paintNormally(l.getValues(), position);
		} else {
			compareAndPaint(l.getNoiseData(), l.getReferenceData(), l.getValues(), position);
		}

	}

	private void compareAndPaint(byte[] noiseData, byte[] referenceData, byte[] currentValues, int position) {
		Color[] processedData = merge(noiseData, referenceData, currentValues);
		Graphics g = canvas.createGraphics();
		for(int i = 0; i < processedData.length; i++){
			g.setColor(processedData[i]);
			g.fillRect(i, position, 1, 1);
		}
		g.dispose();
	}

	/**
	 * Noise highlighting takes priority over asynchronous highlighting. A cell is highlighted as
	 * asynchronous only when it differs from the reference values.
	 */
	private Color[] merge(byte[] noiseData, byte[] referenceData, byte[] currentValues) {
		Color[] colors = new Color[currentValues.length];
		LogicController l = LogicController.getInstance();
		for(int i = 0; i < currentValues.length; i++){
			System.out.println(l.asynchDiffsEnabled() + "; " + l.noiseDiffsEnabled());
			if(l.noiseDiffsEnabled()){
				// -1 marks a cell changed by noise
				if(noiseData != null && noiseData[i] == -1){
					colors[i] = l.getNoiseColor();
				} else {
					colors[i] = processStage(currentValues[i]);
				}
			} else if(l.asynchDiffsEnabled()){
				if(referenceData != null && currentValues[i] != referenceData[i]){
					colors[i] = l.getAsynchColor();
				}else{
					colors[i] = processStage(currentValues[i]);
				}
			} else {
				colors[i] = processStage(currentValues[i]);
			}
		}
		return colors;
	}

	private Color processStage(byte value) {
		switch(value){
		case 0:
			return Color.WHITE;
		case 1:
			return Color.BLACK;
		default:
			return null;
		}
		
	}

	private void paintNormally(byte[] vec, int position){
		Graphics g = canvas.getGraphics();
		for (int i = 0; i < vec.length; i++) {
			switch (vec[i]) {
			case 0:
				g.setColor(white);
				break;
			case 1:
				g.setColor(black);
				break;
			}
			g.fillRect(i, position, 1, 1);
		}
		g.dispose();
		repaint();
	}

	void setHOffset(int offset) {
		hOffset = offset;
	}

	int getHOffset() {
		return hOffset;
	}

	int getAvailableHeight() {
		return scrollPane == null ? getHeight() : scrollPane.getHeight();
	}

	/**
	 * A timer is created only while the field is null; otherwise the call does nothing. A delay of
	 * 0 fires as fast as the event queue allows.
	 */
	void start(int initialMillisecondsDelay) {
		if (timer == null) {
			timer = new Timer(delay, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					next();
				}
			});
			if (initialMillisecondsDelay > 0)
				timer.setInitialDelay(initialMillisecondsDelay);
			timer.start();
		}
	}

	/**
	 * The logic advances first, then the status shows the new generation, then that generation is
	 * drawn.
	 */
	void next() {
		LogicController l = LogicController.getInstance();
		int it = l.nextIteration();
		GUIController.getInstance().setIteration(it);
		valuesToCanvas();
		repaint();
	}

	byte[] getInitialValues() {
		return this.initialValues;
	}

	/**
	 * Unwraps the ring into chronological order. When nothing has wrapped, the live canvas itself
	 * is returned.
	 */
	BufferedImage getImage() {
		if (topLine == 0)
			return canvas;
		BufferedImage image = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics g = image.createGraphics();
		putValues(g, 0, 0);
		return image;
	}

	@Override
	void restart() {
		restart(null);
	}

	/**
	 * The timer is stopped first so no step is drawn during the reset. A null argument replays a
	 * copy of the stored starting values.
	 */
	private void restart(byte[] values) {
		LogicController l = LogicController.getInstance();

		if (isRunning()) {
			stop();
		}
		if (values == null)
			values = initialValues.clone();
		l.setValues(values);
		initialValues = values;

		String method = l.getSimulationMethod();
		if (method.equals("Synchronous") || method.equals("Asynchronous")
				|| method.equals("Compensatory Asynchronous"))
			l.resetPrevious();

		Graphics g = canvas.createGraphics();
		g.setColor(white);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.dispose();

		canvasHeightUsed = 0;
		topLine = 0;
		valuesToCanvas();
		start(0);
	}

	/**
	 * This class extends JPanel in order to have a scroll panel for the simulation
	 * panel (OneDimensionPanel). This is necessary because the image can be huge
	 * and without a shown of the whole image is not possible to get all the
	 * information.
	 *
	 */
	private class ScrollingPanel extends JPanel implements AdjustmentListener {

		/**
		 * The serial version id
		 */
		private static final long serialVersionUID = 3417474740326560468L;
		/**
		 * The horizontal scroll bar of the panel
		 */
		private JScrollBar scroller;
		/**
		 * Indicates whether the scroller is shown or not
		 */
		private boolean scrollerIsShown;
		/**
		 * The current (old) width of the scrolling panel
		 */
		private int oldWidth;

		/**
		 * The default constructor of the scrolling panel
		 */
		ScrollingPanel() {
			setLayout(new BorderLayout());
			add(OneDimensionPanel.this, BorderLayout.CENTER);
			scroller = new JScrollBar(JScrollBar.HORIZONTAL);
			scrollerIsShown = false;
			oldWidth = 0;
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent evt) {
					check(false);
				}
			});
			scroller.addAdjustmentListener(this);
		}

		/**
		 * Checks whether is necessary to show or hide the scroller
		 */
		void check(boolean force) {
			LogicController l = LogicController.getInstance();
			int width = OneDimensionPanel.this.getWidth();
			int cells = l.getNumberOfCells();
			// force bypasses the unchanged-width shortcut.
			if (l != null && (force || oldWidth != width)) {
				int newWidth = OneDimensionPanel.this.getWidth();
				// One pixel per cell, so the scroll bar is needed only when the panel is narrower
				// than the cell count.
				boolean needsVisible = newWidth < cells;
				if (needsVisible != scrollerIsShown) {
					if (needsVisible) {
						add(scroller, BorderLayout.SOUTH);
					} else {
						remove(scroller);
					}
					OneDimensionPanel.this.invalidate();
					validate();
					scrollerIsShown = needsVisible;
				}
				if (scrollerIsShown) {
					int newValue = getHOffset();
					// Clamps so the view never runs past the last cell. With 1000 cells, a width
					// of 640 and an offset of 500, the offset becomes 360.
					if (newValue + width > cells) {
						newValue = cells - width;
						setHOffset(newValue);
					}
					scroller.setValues(newValue, width, 0, cells);
					// Leaves 10 px of overlap between pages.
					scroller.setBlockIncrement(width - 10);
				} else {
					setHOffset(0);
				}
				oldWidth = newWidth;
			}
		}

		@Override
		public void adjustmentValueChanged(AdjustmentEvent evt) {
			if (scrollerIsShown) {
				setHOffset(scroller.getValue());
				OneDimensionPanel.this.repaint();
			}
		}
		
	}

	@Override
	void clear() {
		if(isRunning()){
			stop();
		}
		Graphics g = canvas.createGraphics();
		g.setColor(white);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.dispose();

		validate();
		repaint();

		canvasHeightUsed = 0;
		topLine = 0;
		
	}

	@Override
	void restartFromOriginal() {
		if(isRunning()){
			stop();
		}
		restart(initialValues);
	}
}
