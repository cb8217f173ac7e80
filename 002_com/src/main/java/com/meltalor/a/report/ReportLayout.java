/*
 * Converts a ReportBase table model into ReportData and sizes its columns for a portrait or
 * landscape page. createReportData maps each model row to a layout row of TextOptions cells,
 * indenting the first text column and styling numeric cells. createColumns then measures header
 * and cell text, widens numeric columns and trims the widest column until the table fits the
 * content width. The portrait flag, fixed at construction, selects page size, bounds, title,
 * image, company-name and footer placement, summary status, icon and PDF support.
 */
package com.meltalor.a.report;

import com.meltalor.layout.FontSet;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.HorizontalAlign;
import com.meltalor.layout.Item;
import com.meltalor.layout.Offset;
import com.meltalor.layout.PageLayout;
import com.meltalor.layout.Rect;
import com.meltalor.layout.ReportOptions;
import com.meltalor.layout.TextOptions;
import com.meltalor.ledger2.ImageBytes;
import com.meltalor.report.ReportBase;
import com.meltalor.report.ReportColumn;
import com.meltalor.ledger.report.ReportRow;
import com.meltalor.report.RowStyle;
import com.meltalor.template.DocumentTemplate;
import com.meltalor.ui.IconKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
    Converts a ReportBase to a ReportData.
*/
abstract public class ReportLayout
    extends BaseReport2
{
    private final boolean portrait;

    public ReportLayout(boolean portrait)
    {
        this.portrait=portrait;
    }

    @Override
    protected List createColumns(ReportData result, ReportOptions renderer)
    {
        List items=new ArrayList();
        // Widths and column items are indexed against the same table-model column list, so there
        // is one width per column.
        float[] widths=computeWidths(result,renderer);
        for(int i=0;i<widths.length;i++)
        {
            ReportColumn column=(ReportColumn)getTableModel().getColumns().get(i);
            // Numeric columns are right-aligned and all others left-aligned.
            HorizontalAlign align=column.numeric ? HorizontalAlign.RIGHT : HorizontalAlign.LEFT;
            items.add(new Item(column.title,widths[i],align,null));
        }
        return items;
    }

    private float[] computeWidths(ReportData result, ReportOptions renderer)
    {

        List columns=this.getTableModel().getColumns();

        float[] widths=new float[columns.size()];

        if(renderer==null) // No renderer to measure text with
        {
            // Without a renderer each width is the model width times 2.5, e.g. 40 becomes 100, and
            // no fit to the page is applied.
            for(int p=0;p<widths.length;p++)
            {
                ReportColumn rc=(ReportColumn)columns.get(p);
                widths[p]=rc.width*2.5f;
            }
        }
        else
        {
            for(int p=0;p<widths.length;p++)
            {
                widths[p]=columnWidth(columns,p,result,renderer);
                ReportColumn rc=(ReportColumn)columns.get(p);
                if(rc.numeric)
                {
                    // Numeric columns get at least 260 even when their text measures narrower.
                    widths[p]=Math.max(widths[p],260);
                }
            }
            // Shrink the widest column until the table fits
            while(sumWidths(widths)>getContentBounds().width)
            {
                // Each pass takes one unit off the current widest column: 900, 600 and 400 against
                // a limit of 1800 stop after 100 passes at 800, 600, 400.
                int j=indexOfMax(widths);
                widths[j]-=1;
            }
        }
        return widths;
    }

    private int indexOfMax(float[] values)
    {
        int result=-1;
        // Float.MIN_VALUE is the smallest positive float, so only positive widths can be chosen;
        // among equal widths the first one wins.
        float maxval=Float.MIN_VALUE;

        for(int i=0;i<values.length;i++)
        {
            if(values[i]>maxval)
            {
                maxval=values[i];
                result=i;
            }
        }

        return result;
    }

    private float sumWidths(float[] widths)
    {
        float accumulator=0;

        for(int i=0;i<widths.length;i++)
        {
            accumulator+=widths[i];
        }

        return accumulator;
    }

    private float columnWidth(List columns, int colIndex, ReportData result, ReportOptions renderer)
    {
        FontSet lf=result.getTemplate();
        // The header font measures the title and heading rows, and the body font measures all
        // other rows.
        FontSpec headerFont=lf.headerFont;
        float accumulator=this.textWidth(((ReportColumn)(columns.get(colIndex))).title,
            renderer,
            headerFont);

        // The column width is the largest of the title width and every row's cell width for this
        // index.
        for(int n=0;n<result.rows.size();n++)
        {
            com.meltalor.layout.ReportRow row=(com.meltalor.layout.ReportRow)(result.rows.get(n));
            FontSpec font=
                row.heading ? headerFont : lf.bodyFont;
            float a=
                cellWidth(renderer, row, colIndex, font);
            accumulator=Math.max(accumulator,a);
        }

        return accumulator;
    }

    private float textWidth(String text, ReportOptions renderer, FontSpec headerFont)
    {
        float accumulator=renderer.measureWidth(text,headerFont);
        accumulator+=30; // Add margin
        return accumulator;
    }

    private float cellWidth(ReportOptions renderer, com.meltalor.layout.ReportRow row, int colIndex, FontSpec font)
    {
        TextOptions cell=((TextOptions)(row.cells.get(colIndex)));
        // Underlined cells count as zero width, so they never widen their column.
        if(cell.underlined)
        {
            // Underlined cells don't influence column width
            return 0;
        }
        String text=cell.text;
        float accumulator=renderer.measureWidth(text,font);
        accumulator+=30; // End margin

        return accumulator;
    }

    abstract protected ReportBase getTableModel();

    @Override
    public ReportData createReportData(boolean newlineRows)
    {
        ReportBase modelData=this.getTableModel();
        Map paraGroups=buildParagraphGroups(
            modelData.getCompanyFile().getHeader(),
            modelData.heading,
            modelData.subheading);
        List columns=modelData.getColumns();
        List rows=new ArrayList();
        // Rows are converted in model order, one layout row per model row.
        for(ReportRow rr : (List<ReportRow>)modelData.getRows()){
            rows.add(buildRow(rr,columns));
        }
        DocumentTemplate layoutFile=modelData.getCompanyFile().getTemplate();
        FontSet templateFonts=this.readFonts(layoutFile.getFontOverrides());
        ReportData result=new ReportData(
            paraGroups,rows,layoutFile.getLogos(),templateFonts);
        return result;
    }

    @Override
    public String getReportName()
    {
        return getTableModel().getName();
    }

    private com.meltalor.layout.ReportRow buildRow(ReportRow rr, List columns)
    {
        com.meltalor.layout.ReportRow row=new com.meltalor.layout.ReportRow();

        for(int i=0;i<columns.size();i++){
            ReportColumn column=(ReportColumn)columns.get(i);
            row.cells.add(
                buildCell(rr,column,i));
        }

        // The heading flag comes from the style's includeInTotal, and heading rows are later
        // measured with the header font.
        row.heading=rr.style.includeInTotal;

        return row;
    }

    private TextOptions buildCell(ReportRow rr, ReportColumn column, int i)
    {
        // Separator rows get a single-space cell in every column, ignoring the row values.
        if(rr.style==RowStyle.SEPARATOR)
        {
            // Separator rows get a blank cell
            return new TextOptions(" ");
        }
        String[] values=rr.getValues();
        // Numeric cells are never indented: bold follows the style's underlined flag and italic
        // follows its doubleBorder flag.
        if(column.numeric)
        {
            TextOptions combined=new TextOptions(values[i]);
            combined.bold=rr.style.underlined;
            combined.italic=rr.style.doubleBorder;
            return combined;
        }
        String cellValue=values[i];
        // Only a text cell in the first column is indented, by six spaces per level, so indent 2
        // adds twelve spaces.
        if(i==0)
        {
            String indentSpaces="      ";
            cellValue=indent(rr,indentSpaces)+cellValue;
        }
        TextOptions cell=new TextOptions(cellValue);
        // Copying the row's underlined flag here is what makes cellWidth skip the cell when
        // sizing.
        cell.underlined=rr.underlined;
        return cell;
    }

    private String indent(ReportRow rr, String indentSpaces)
    {
        StringBuffer result=new StringBuffer();
        for(int i=0;i<rr.indent;i++)
        {
            result.append(indentSpaces);
        }
        return result.toString();
    }

    @Override
    protected Offset getPageSize()
    {
        // Portrait is 2100 by 2970; landscape swaps the two values.
        return portrait ? new Offset(2100,2970)
            : new Offset(2970,2100);
    }

    @Override
    public String getTitle()
    {
        return portrait ? "Portrait" : "Landscape";
    }

    @Override
    protected Rect getContentBounds()
    {
        // The width of this rectangle is the limit computeWidths shrinks the table to fit.
        return portrait ? new Rect(150,500,1800,2170) :
            new Rect(150,500,2670,1300);
    }

    @Override
    protected void addImage(PageLayout layout, ImageBytes sa)
    {
        super.addImage(layout, sa, portrait);
    }

    @Override
    protected void addCompanyName(PageLayout layout, ReportData template)
    {
        addCompanyName(layout,template,portrait);
    }

    @Override
    protected void addFooter(PageLayout layout, ReportData template)
    {
        addFooter(layout,template,portrait);
    }

    @Override
    public boolean isSummaryReport()
    {
        // Only the portrait layout reports itself as a summary report.
        return portrait;
    }

    @Override
    public IconKey getPageOrientation()
    {
        // Portrait keeps the base icon; landscape uses the landscape icon.
        return portrait ? super.getPageOrientation() : IconKey.LANDSCAPE;
    }
    @Override
    public boolean supportsPdf(){
        // PDF output is reported as supported only for the portrait layout.
        return portrait;
    }
}
