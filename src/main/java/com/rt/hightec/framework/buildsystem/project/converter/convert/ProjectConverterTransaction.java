/*
 * Collects converter actions in insertion order and hands them as an array to AbstractTransaction,
 * which runs them. The title comes from the framework translation bundle.
 */
package com.rt.hightec.framework.buildsystem.project.converter.convert;

import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;

import java.util.ArrayList;
import java.util.List;

public class ProjectConverterTransaction extends AbstractTransaction
{

    /**
     * Duplicates are allowed; removeAction removes only the first equal entry.
     */
    private final List<AbstractConverterAction> actions = new ArrayList<>();

    @Override
    public AbstractConverterAction[] getActions()
    {
        // Returns a new array each call, so changing it does not change the list.
        return actions.toArray(new AbstractConverterAction[actions.size()]);
    }

    public String getTitle()
    {
        return CommonFrameworkPlugin.getDefault().getTranslation(
                "project.converting.transaction.title");
    }

    public void addAction(AbstractConverterAction action)
    {
        actions.add(action);
    }

    public void addActions(List<AbstractConverterAction> convertjobs)
    {
        actions.addAll(convertjobs);
    }

    public void removeAction(AbstractConverterAction action)
    {
        actions.remove(action);
    }

}
