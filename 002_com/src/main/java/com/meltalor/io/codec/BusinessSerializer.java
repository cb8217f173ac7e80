/*
 * Converts CompanyInfo to and from a section. The layout is five strings, a description, the
 * company number and business type, a tax-registered flag, and an optional allocation block
 * guarded by a boolean. Writing always produces the version 201 layout, while reading also accepts
 * 117 and 150, which lack some fields. Business types and allocation bases are stored as small
 * ints through paired mapping methods, so each to and from pair must stay in step.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.Allocation;
import com.meltalor.ledger2.Basis;
import com.meltalor.ledger2.BusinessType;
import com.meltalor.ledger2.CompanyInfo;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class BusinessSerializer implements VersionedCodec
{
    @Override
    public int getVersion()
    {
        return 201;
    }

    @Override
    public int[] getSupportedVersions()
    {
        return new int[]{117, 150, 201};
    }

    @Override
    public Class getValueClass()
    {
        return CompanyInfo.class;
    }

    @Override
    public CompanyInfo read(SectionReader reader, int version) 
        throws IOException 
    {
        CompanyInfo info = new CompanyInfo();
        info.setTradingName(reader.readString());
        info.setAddress(reader.readString());
        info.setPhone(reader.readString());
        info.setEmail(reader.readString());
        info.setTaxNumber(reader.readString());
        // Before version 150 no description is stored, so it reads as an empty string and nothing
        // is consumed from the stream.
        info.setDescription(readDescription(reader, version));
        readDetails(reader, info);
        // Worked case: a version 117 section yields an empty description and no tax-registered
        // flag, so the next boolean read is the allocation flag. At 201 the tax flag sits between
        // the business type and the allocation flag.
        if(version >= 201) 
        {
            info.setTaxRegistered(reader.readBoolean());
        }
        info.setAllocation(readOptionalDetail(reader));
        return info;
    }

    private String readDescription(SectionReader reader, int version)
        throws IOException
    {
        if(version < 150)
        {
            return "";
        }
        return reader.readString();
    }

    private void readDetails(SectionReader reader, CompanyInfo info) 
        throws IOException
    {
        // The company number is read with readText to match writeText in write, not with
        // readString like the other text fields.
        String companyNumber = reader.readText();
        int businessType = reader.readInt();        
        info.setBusinessType(toBusinessType(businessType), companyNumber);
    }

    private Allocation readOptionalDetail(SectionReader reader) throws IOException
    {
        // A false flag means no allocation follows and the result is null. True means a name, a
        // basis int and a decimal amount follow, in that order.
        if(!reader.readBoolean())
        {
            return null;
        }
        Allocation detail = new Allocation();
        detail.setName(reader.readString());
        detail.setBasis(toBasis(reader.readInt()));            
        detail.setAmount((BigDecimal)reader.readObject(new DecimalCodec()));
        return detail;
    }

    private BusinessType toBusinessType(int value) throws IOException
    {
        switch(value)
        {
            case 0: 
                return BusinessType.INDIVIDUAL;
            case 1: 
                return BusinessType.PARTNERSHIP;
            case 2:
                return BusinessType.COMPANY;
        }
        // An int other than 0, 1 or 2 ends the read with an IOException instead of producing a
        // null type.
        throw new IOException("Unknown business type: " + value);
    }

    private int fromBusinessType(BusinessType businessType)
    {
        switch(businessType)
        {
            case INDIVIDUAL: 
                return 0;
            case PARTNERSHIP: 
                return 1;
            case COMPANY:
                return 2;
        }
        throw new RuntimeException("Unknown business type: " + businessType);
    }

    private Basis toBasis(int value) throws IOException
    {
        switch(value)
        {
            case 0:
                return Basis.ACCRUAL_BASIS;
            case 1:
                return Basis.CASH_BASIS;
        }
        throw new IOException("Unknown basis: " + value);
    }

    private int fromBasis(Basis basis)
    {
        switch(basis)
        {
            case ACCRUAL_BASIS:
                return 0;
            case CASH_BASIS:
                return 1;
        }
        throw new RuntimeException("Unknown basis type: " + basis);
    }

    @Override
    public void write(SectionWriter writer, Object value) throws IOException
    {
        write(writer, (CompanyInfo)value);
    }
    
    public void write(SectionWriter writer, CompanyInfo data) 
        throws IOException 
    {
        writer.writeString(data.getTradingName());
        writer.writeString(data.getAddress());
        writer.writeString(data.getPhone());
        writer.writeString(data.getEmail());
        writer.writeString(data.getTaxNumber());
        writer.writeString(data.getDescription());
        writer.writeText(data.getCompanyNumber());
        
        writer.writeInt(fromBusinessType(data.getBusinessType()));
        // This flag is written unconditionally, so the output reads back correctly only as version
        // 201.
        writer.writeBoolean(data.isTaxRegistered());

        // This is the boolean that readOptionalDetail checks; the allocation fields are written
        // only when it is true.
        writer.writeBoolean(data.hasAllocation());
        if(data.hasAllocation())
        {
            Allocation allocation = data.getAllocation();
            writer.writeString(allocation.getName());
            writer.writeInt(fromBasis(allocation.getBasis()));
            writer.writeObject(new DecimalCodec(), allocation.getAmount());
        }
    }
}
