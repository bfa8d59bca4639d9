package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * The sheet of the timeline page: the date range header (DateRangePanel) above the timeline
 * (TimelinePanel2), sized as a landscape or portrait page of the header's width.
 */
public class ParentView extends JPanel implements TimelineOrientationListener {

    private final DateRangePanel header;
    private final TimelinePanel2 timeline;

    public static Font getDefaultFont() {
        return Environment.getFont();
    }

    public ParentView() {
        super(new BorderLayout());
        setBackground(Color.WHITE);
        ConfigManager.getInstance().addOrientationListener(this);

        header = new DateRangePanel();
        header.addMouseListener(header);
        header.addMouseMotionListener(header);
        ToolTipManager.sharedInstance().registerComponent(header);

        int width = header.getContentWidth();
        timeline = new TimelinePanel2(width, pageHeight(width, ConfigManager.getInstance().getOrientation()), 0, this);
        ToolTipManager.sharedInstance().registerComponent(timeline);
        ConfigManager.getInstance().addRangeListener(timeline);
        ConfigManager config = ConfigManager.getInstance();
        timeline.setOrientation(config.getOrientation());
        timeline.setShowToday(config.isShowToday());
        header.setRange(config.getStartDate(), config.getEndDate());
        timeline.setRange(config.getStartDate(), config.getEndDate());

        add(header, BorderLayout.NORTH);
        add(timeline, BorderLayout.CENTER);
    }

    /** the height of a page of this width: an A4 sheet across or upright */
    private static int pageHeight(int width, Orientation orientation) {
        return orientation == Orientation.LANDSCAPE ? width * 210 / 297 : width * 297 / 210;
    }

    public DateRangePanel getHeader() {
        return header;
    }

    /** the sheet turns before the timeline, which is told after it and redraws */
    @Override
    public void setOrientation(Orientation orientation) {
        timeline.setChartHeight(pageHeight(header.getContentWidth(), orientation));
        revalidate();
    }

    @Override
    public void setShowToday(boolean show) {
    }
}
