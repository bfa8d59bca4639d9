/*
 * Checks the application's Duration against MPXJ project settings. The first test sets 420 minutes
 * a day, 2100 a week and 20 days a month and expects weeks and months to come back in days. The
 * second, without a project, expects a singular unit for an amount of 1, a value of 8 for one day,
 * and a label that toString returns.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectProperties;

class DurationTest {

    @Test
    void weeksAndMonthsBecomeDaysOfTheProjectCalendar() {
        ProjectProperties project = new ProjectFile().getProjectProperties();
        project.setMinutesPerDay(Integer.valueOf(420));
        project.setMinutesPerWeek(Integer.valueOf(2100));
        project.setDaysPerMonth(Integer.valueOf(20));

        Duration weeks = new Duration(2, TimeUnit.getInstance(3), project);
        assertEquals(10.0, weeks.getAmount());
        assertSame(TimeUnit.DAYS, weeks.getUnit());
        assertEquals(20.0, new Duration(1, TimeUnit.MONTHS, project).getAmount());
        // MPXJ's own 2 weeks go through Duration.of the same way: 2100 / 420 = 5 days a week, so 2
        // weeks are 10 days.
        assertEquals(10.0, Duration.of(net.sf.mpxj.Duration.getInstance(2, net.sf.mpxj.TimeUnit.WEEKS), project).getAmount());
    }

    @Test
    void unitIsSingularForOneAndValueCountsHours() {
        Duration one = new Duration(1, TimeUnit.DAYS, null);
        assertSame(TimeUnit.DAY, one.getUnit());
        assertSame(TimeUnit.DAYS, one.getUnit().getPlural());
        assertEquals(8.0, one.getValue());
        assertSame(TimeUnit.HOURS, new Duration(2.5, TimeUnit.HOURS, null).getUnit());
        assertNull(one.getLabel());

        // Elapsed days keep their amount of 3 even without a project.
        Duration elapsed = Duration.of(net.sf.mpxj.Duration.getInstance(3, net.sf.mpxj.TimeUnit.ELAPSED_DAYS), null);
        assertEquals(3.0, elapsed.getAmount());
        assertEquals(elapsed.getLabel(), elapsed.toString());
    }
}
